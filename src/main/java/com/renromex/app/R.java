package com.renromex.app;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fade_in = 2130771996;
        public static int fade_out = 2130771997;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int button_danger = 2131099688;
        public static int button_primary = 2131099691;
        public static int button_secondary = 2131099692;
        public static int colorPrimary = 2131099697;
        public static int divider_color = 2131099741;
        public static int hr = 2131099757;
        public static int huise = 2131099758;
        public static int je = 2131099760;
        public static int js = 2131099761;
        public static int primary_text = 2131100394;
        public static int progress = 2131100399;
        public static int purple_200 = 2131100400;
        public static int purple_500 = 2131100401;
        public static int purple_700 = 2131100402;
        public static int secondary_text = 2131100405;
        public static int shadow_color = 2131100410;
        public static int shadow_color_dark = 2131100411;
        public static int swhite = 2131100418;
        public static int teal_200 = 2131100425;
        public static int teal_700 = 2131100426;
        public static int white = 2131100430;
        public static int zcblack = 2131100431;
        public static int zcwhite = 2131100432;
        public static int zhuse = 2131100433;
        public static int zhusebackground = 2131100434;

        private color() {
        }
    }

    public static final class drawable {
        public static int closechapter = 2131230853;
        public static int custom_cursor = 2131230854;
        public static int dialog_background = 2131230860;
        public static int dialog_bg = 2131230861;
        public static int downnovel = 2131230862;
        public static int end = 2131230863;
        public static int ic_back = 2131230944;
        public static int ic_launcher_background = 2131230952;
        public static int ic_launcher_foreground = 2131230953;
        public static int ic_search = 2131230961;
        public static int indicator = 2131230965;
        public static int lls = 2131230967;

        private drawable() {
        }
    }

    public static final class id {
        public static int appitemad = 2131361872;
        public static int autocj = 2131361880;
        public static int beisulayout = 2131361885;
        public static int bnav = 2131361887;
        public static int bottomBar = 2131361890;
        public static int button1 = 2131361893;
        public static int button2 = 2131361894;
        public static int button_container = 2131361896;
        public static int card = 2131361901;
        public static int chapterclick = 2131361909;
        public static int chapterlayout = 2131361910;
        public static int chapterlists = 2131361911;
        public static int chapterml = 2131361912;
        public static int chaptermllayout = 2131361913;
        public static int chaptertitle = 2131361914;
        public static int clear = 2131361920;
        public static int clearjl = 2131361922;
        public static int click = 2131361923;
        public static int clicklayout = 2131361924;
        public static int clicklayoutxj = 2131361925;
        public static int close = 2131361929;
        public static int close_button = 2131361930;
        public static int closechapter = 2131361931;
        public static int closexfc = 2131361932;
        public static int comic = 2131361936;
        public static int comicbt = 2131361937;
        public static int comiclist = 2131361938;
        public static int controbottomlayout = 2131361947;
        public static int control = 2131361948;
        public static int controlayout = 2131361949;
        public static int dialog_message = 2131361971;
        public static int dialog_title = 2131361972;
        public static int dmdy_layout = 2131361980;
        public static int downlayout = 2131361981;
        public static int drag = 2131361982;
        public static int end = 2131361997;
        public static int end_time = 2131362000;
        public static int exoplayerView = 2131362053;
        public static int fcodecard = 2131362057;
        public static int fcodename = 2131362058;
        public static int gcdm_layout = 2131362079;
        public static int gridenovelayout = 2131362086;
        public static int gridnovel_desc = 2131362087;
        public static int gridnovel_image = 2131362088;
        public static int gridnovel_time = 2131362089;
        public static int gridnovel_title = 2131362090;
        public static int history = 2131362096;
        public static int home = 2131362097;
        public static int homelayout = 2131362099;
        public static int icon = 2131362101;
        public static int img = 2131362110;
        public static int intent_search = 2131362113;
        public static int item_new_js = 2131362118;
        public static int item_new_time = 2131362119;
        public static int item_new_title = 2131362120;
        public static int item_yhdm_img = 2131362122;
        public static int item_yhdm_title = 2131362123;
        public static int item_yhdm_uptitle = 2131362124;
        public static int iv_close = 2131362126;
        public static int iv_float_icon = 2131362128;
        public static int jilu = 2131362129;
        public static int jlList = 2131362130;
        public static int jlback = 2131362131;
        public static int line = 2131362140;
        public static int lineprogress = 2131362144;
        public static int loadinglayout = 2131362147;
        public static int loadings = 2131362148;
        public static int loadjdt = 2131362149;
        public static int lsjl = 2131362150;
        public static int lsjlclick = 2131362151;
        public static int lsjltext = 2131362152;
        public static int lsjltitle = 2131362153;
        public static int lslayout = 2131362154;
        public static int main_clear = 2131362156;
        public static int main_sjlist = 2131362157;
        public static int maindown = 2131362158;
        public static int mainlsjl = 2131362159;
        public static int mainnavlayout = 2131362160;
        public static int mainsortclass = 2131362161;
        public static int mainsortnovelist = 2131362162;
        public static int mainsortwords = 2131362163;
        public static int more = 2131362199;
        public static int nav_a = 2131362225;
        public static int nav_b = 2131362226;
        public static int nav_home = 2131362228;
        public static int nav_ps = 2131362229;
        public static int navbottom = 2131362230;
        public static int navdown = 2131362231;
        public static int navhome = 2131362232;
        public static int navlsjl = 2131362240;
        public static int navsearch = 2131362241;
        public static int newdm_layout = 2131362243;
        public static int newlayoutclick = 2131362244;
        public static int novel_ml = 2131362251;
        public static int novel_syz = 2131362252;
        public static int novel_tool_bottom = 2131362253;
        public static int novel_tool_header = 2131362254;
        public static int novel_xyz = 2131362255;
        public static int novelauther = 2131362256;
        public static int novelchapter_card = 2131362257;
        public static int novelchapter_click = 2131362258;
        public static int novelchapter_time = 2131362259;
        public static int novelchapter_title = 2131362260;
        public static int novelcolor_card = 2131362261;
        public static int novelcolor_edimg = 2131362262;
        public static int noveldesc = 2131362263;
        public static int novelend = 2131362264;
        public static int novelimg = 2131362265;
        public static int novelsort = 2131362266;
        public static int noveltext = 2131362267;
        public static int noveltitle = 2131362268;
        public static int noveltitletext = 2131362269;
        public static int pager_loading = 2131362292;
        public static int pager_loading_layout = 2131362293;
        public static int pic = 2131362304;
        public static int playerend = 2131362306;
        public static int playerprogress = 2131362307;
        public static int playerstart = 2131362308;
        public static int progressIndicator = 2131362313;
        public static int pslayout = 2131362316;
        public static int rec_dmdy = 2131362320;
        public static int rec_gcdm = 2131362321;
        public static int rec_newdm = 2131362322;
        public static int rec_rhdm = 2131362323;
        public static int rec_xuanji = 2131362324;
        public static int recgridad = 2131362325;
        public static int recsearch = 2131362326;
        public static int ref = 2131362329;
        public static int rhdm_layout = 2131362334;
        public static int rootview = 2131362340;
        public static int rrm_sort_webview = 2131362346;
        public static int rrmpager = 2131362347;
        public static int rrmtab = 2131362348;
        public static int rwlayout = 2131362349;
        public static int searchList = 2131362360;
        public static int search_loadimg = 2131362367;
        public static int search_loadlayout = 2131362368;
        public static int search_sou = 2131362371;
        public static int search_text = 2131362373;
        public static int searchback = 2131362375;
        public static int searchbtn = 2131362376;
        public static int searchedit = 2131362377;
        public static int searchend = 2131362378;
        public static int searchid = 2131362379;
        public static int searchinput = 2131362380;
        public static int searchjdt = 2131362381;
        public static int searchlayout = 2131362382;
        public static int searchrec = 2131362383;
        public static int searchtext = 2131362384;
        public static int setchapterpx = 2131362388;
        public static int setxyj = 2131362389;
        public static int shimmer_pager = 2131362390;
        public static int shimmer_view_containers = 2131362391;
        public static int showapprec = 2131362396;
        public static int showcard = 2131362397;
        public static int showhidexfc = 2131362398;
        public static int showxfc = 2131362399;
        public static int smart = 2131362403;
        public static int sortTabs = 2131362408;
        public static int sortclasscard = 2131362409;
        public static int sortclassname = 2131362410;
        public static int sortnovelrec = 2131362411;
        public static int sortpager = 2131362412;
        public static int sortviewpager = 2131362413;
        public static int sou = 2131362414;
        public static int soutext = 2131362415;
        public static int speeda = 2131362421;
        public static int speedb = 2131362422;
        public static int speedc = 2131362423;
        public static int speedd = 2131362424;
        public static int speedtext = 2131362425;
        public static int start_time = 2131362448;
        public static int startviewnovel = 2131362449;
        public static int syy = 2131362458;
        public static int syz = 2131362459;
        public static int tab_home = 2131362461;
        public static int tab_shujia = 2131362462;
        public static int taglist = 2131362477;
        public static int tagtext = 2131362478;
        public static int title = 2131362500;
        public static int tvMessage = 2131362519;
        public static int uigosearch = 2131362522;
        public static int viewnonel_bgcard = 2131362534;
        public static int viewnonel_chaptercard = 2131362535;
        public static int viewnonel_chapterlayout = 2131362536;
        public static int viewnonel_textcard = 2131362537;
        public static int viewnovel_background = 2131362538;
        public static int viewnovel_bglayout = 2131362539;
        public static int viewnovel_bottomlayout = 2131362540;
        public static int viewnovel_chapterlist = 2131362541;
        public static int viewnovel_chaptertitle = 2131362542;
        public static int viewnovel_colorlist = 2131362543;
        public static int viewnovel_da = 2131362544;
        public static int viewnovel_dx = 2131362545;
        public static int viewnovel_endimg = 2131362546;
        public static int viewnovel_imgsj = 2131362547;
        public static int viewnovel_jsapp = 2131362548;
        public static int viewnovel_linkapp = 2131362549;
        public static int viewnovel_liujiazai = 2131362550;
        public static int viewnovel_loading = 2131362551;
        public static int viewnovel_loadlayout = 2131362552;
        public static int viewnovel_mulu = 2131362553;
        public static int viewnovel_sc = 2131362554;
        public static int viewnovel_showbg = 2131362555;
        public static int viewnovel_syz = 2131362556;
        public static int viewnovel_text = 2131362557;
        public static int viewnovel_textlayout = 2131362558;
        public static int viewnovel_textset = 2131362559;
        public static int viewnovel_title = 2131362560;
        public static int viewnovel_tjtext = 2131362561;
        public static int viewnovel_toplayout = 2131362562;
        public static int viewnovel_xyz = 2131362563;
        public static int viewnovel_zrw = 2131362564;
        public static int viewnoveltext_setTextsize = 2131362565;
        public static int viewnoveltext_setadd = 2131362566;
        public static int viewnoveltext_setjj = 2131362567;
        public static int vodtitle = 2131362570;
        public static int webview = 2131362571;
        public static int xfc_end = 2131362579;
        public static int xfc_home = 2131362580;
        public static int xfc_ref = 2131362581;
        public static int xfc_syy = 2131362582;
        public static int xfc_xyy = 2131362583;
        public static int xfckg = 2131362584;
        public static int xfcwebview = 2131362585;
        public static int xuanjiText = 2131362586;
        public static int xuanjilayout = 2131362587;
        public static int xuanjititle = 2131362588;
        public static int xyy = 2131362589;
        public static int xyz = 2131362590;
        public static int yhdm_end = 2131362591;
        public static int yhdm_tabs = 2131362592;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_progress = 2131558446;
        public static int jsxs_activitystart = 2131558458;
        public static int jsxs_color = 2131558459;
        public static int jsxs_dialog_custom = 2131558460;
        public static int jsxs_fcode = 2131558461;
        public static int jsxs_gridenovel = 2131558462;
        public static int jsxs_jl = 2131558463;
        public static int jsxs_main = 2131558464;
        public static int jsxs_novelchapter = 2131558465;
        public static int jsxs_pager_mainsort = 2131558466;
        public static int jsxs_search = 2131558467;
        public static int jsxs_sortclass = 2131558468;
        public static int jsxs_viewnovel = 2131558469;
        public static int mhwcomic_list_chapter = 2131558490;
        public static int mhwcomic_list_comic = 2131558491;
        public static int mhwcomic_list_image = 2131558492;
        public static int mhwcomic_list_tag = 2131558493;
        public static int mhwcomic_ls = 2131558494;
        public static int mhwcomic_main = 2131558495;
        public static int mhwcomic_search = 2131558496;
        public static int mhwcomic_vwcomic = 2131558497;
        public static int mjx_main = 2131558498;
        public static int mjx_sort = 2131558499;
        public static int playerapp_list_app = 2131558547;
        public static int playerapp_main = 2131558548;
        public static int rrm_main = 2131558549;
        public static int rrm_sort = 2131558550;
        public static int web_main = 2131558562;
        public static int yhdm_item_new = 2131558563;
        public static int yhdm_item_yhdm_dm = 2131558564;
        public static int yhdm_item_yhdm_xuanji = 2131558565;
        public static int yhdm_search = 2131558566;
        public static int yhdm_yh_player = 2131558567;
        public static int yhdm_yhdm = 2131558568;
        public static int yhxs_list_chapter = 2131558569;
        public static int yhxs_list_chapterdown = 2131558570;
        public static int yhxs_list_down = 2131558571;
        public static int yhxs_list_lsjl = 2131558572;
        public static int yhxs_list_novel = 2131558573;
        public static int yhxs_main = 2131558574;
        public static int yhxs_sortfragment = 2131558575;
        public static int yhxs_viewnovel = 2131558576;
        public static int yhxs_viewnoveldown = 2131558577;
        public static int yyh_dialog_horizontal_buttons = 2131558578;
        public static int yyh_layout_float_window = 2131558579;
        public static int yyh_main = 2131558580;
        public static int yyh_xfc = 2131558581;

        private layout() {
        }
    }

    public static final class menu {
        public static int mainnav = 2131689472;
        public static int menu = 2131689473;
        public static int nav = 2131689474;
        public static int tabs = 2131689475;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int back = 2131755008;
        public static int bj = 2131755009;
        public static int cdcr = 2131755010;
        public static int close = 2131755011;
        public static int colorchecked = 2131755012;
        public static int comic = 2131755013;
        public static int down = 2131755014;
        public static int end = 2131755015;
        public static int history = 2131755016;
        public static int home = 2131755017;
        public static int ic_launcher = 2131755018;
        public static int ic_launcher_round = 2131755019;
        public static int icon = 2131755020;
        public static int jf = 2131755021;
        public static int jilu = 2131755022;
        public static int jl = 2131755023;
        public static int jojo = 2131755024;
        public static int jsxs = 2131755025;
        public static int jsxsicon = 2131755026;
        public static int lhz = 2131755027;
        public static int loading = 2131755028;
        public static int ls = 2131755029;
        public static int mb = 2131755030;
        public static int meme = 2131755031;
        public static int mhwicon = 2131755032;
        public static int mjx = 2131755033;
        public static int mk = 2131755034;
        public static int ml = 2131755035;
        public static int mn = 2131755036;
        public static int more = 2131755037;
        public static int mulu = 2131755038;
        public static int my = 2131755039;
        public static int nl = 2131755040;
        public static int nz = 2131755041;
        public static int pause = 2131755042;
        public static int playerappicon = 2131755043;
        public static int ps = 2131755044;
        public static int ref = 2131755045;
        public static int rrm = 2131755046;
        public static int rrmmn = 2131755047;
        public static int sc = 2131755048;
        public static int search = 2131755049;
        public static int shujia = 2131755050;
        public static int sort = 2131755051;
        public static int sortx = 2131755052;
        public static int sou = 2131755053;
        public static int sousuo = 2131755054;
        public static int start = 2131755055;
        public static int syd = 2131755056;
        public static int syj = 2131755057;
        public static int syy = 2131755058;
        public static int syz = 2131755059;
        public static int wb = 2131755060;
        public static int wj = 2131755061;
        public static int xds = 2131755062;
        public static int xgmn = 2131755063;
        public static int xiezhen = 2131755064;
        public static int xiong = 2131755065;
        public static int xuanji = 2131755066;
        public static int xyj = 2131755067;
        public static int xyy = 2131755068;
        public static int xyz = 2131755069;
        public static int yhdm = 2131755070;
        public static int yhxsicon = 2131755071;
        public static int yjl = 2131755072;
        public static int yyhclose = 2131755073;
        public static int yyhend = 2131755074;
        public static int yyhhome = 2131755075;
        public static int yyhref = 2131755076;
        public static int yyhsyy = 2131755077;
        public static int yyhxyy = 2131755078;
        public static int zt = 2131755079;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886109;
        public static int hello_blank_fragment = 2131886180;

        private string() {
        }
    }

    public static final class style {
        public static int CustomDialogTheme = 2131951906;
        public static int DialogAnimation = 2131951907;
        public static int Theme_Bqgnovel = 2131952203;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082690;
        public static int network_security_config = 2132082694;

        private xml() {
        }
    }
}
