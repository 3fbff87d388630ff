/*
 * Build step run by Maven (exec-maven-plugin, generate-sources): turns the AARs that
 * maven-dependency-plugin copied to target/aars into what a Maven build can use.
 *  - each AAR's classes.jar (and libs/*.jar) is unpacked into target/classes (test-only AARs into
 *    target/test-classes), so that javac and Robolectric find the library classes;
 *  - src/main/res and the AARs' res/ are compiled by Debian's aapt into target/resources.ap_,
 *    every resource named in the committed R classes pinned at the id written there (public.xml);
 *  - the R class of each library package goes to target/generated-sources/r, with the symbols of
 *    the library's R.txt at the ids of the app's table; the committed R classes are kept;
 *  - target/test-classes/com/android/tools/test_config.properties tells Robolectric where the
 *    binary resources and the manifest are.
 * aapt insists that attr is type 0x01, while the committed ids give attr 0x04 and anim 0x01: the
 * table is built with those two type numbers swapped and swapped back in the output.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Each method is static; main sets base and target first, and the helpers resolve paths against
 * them.
 */
public class res {
    /**
     * The type numbers the committed R classes use for attr and anim; swapId exchanges them in
     * both directions.
     */
    static final int ATTR = 0x04, ANIM = 0x01;
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is the project directory, and every output goes under its target folder.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path libres = target.resolve("aar-res"), gen = target.resolve("res-gen"), rdir = target.resolve("generated-sources/r");
        // Generated folders are emptied first, so a resource or AAR removed since the last run
        // leaves nothing behind; target/classes is not cleaned.
        for (Path p : List.of(libres, gen, rdir, target.resolve("aapt-r"))) deleteTree(p);
        // An AAR found in aars/all but not in aars/main is test-only: its jars go to test-classes,
        // and its res and R.txt are ignored.
        Set<String> mainAars = names(target.resolve("aars/main"));
        List<Path> resDirs = new ArrayList<>();
        Map<String, String> symbols = new TreeMap<>();
        for (Path aar : list(target.resolve("aars/all"))) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            boolean main = mainAars.contains(aar.getFileName().toString());
            Path resOut = libres.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), main ? classes : testClasses);
                    } else if (main && n.startsWith("res/") && !e.isDirectory()) {
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only XML under res/ is rewritten; images and other files are copied as
                        // they are.
                        if (n.endsWith(".xml")) data = fixLibraryXml(n, data);
                        write(resOut.resolve(n), data);
                    } else if (main && n.equals("AndroidManifest.xml")) {
                        // The package is the first package="..." found in the manifest text, or ""
                        // when there is none.
                        String pkg = attrOf(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8), "package");
                        ZipEntry rtxt = zip.getEntry("R.txt");
                        // No R class is made for an AAR whose R.txt is missing or empty, nor for
                        // androidx.recyclerview, whose R is one of the committed classes that
                        // writePublic reads.
                        if (rtxt != null && rtxt.getSize() != 0 && !pkg.equals("androidx.recyclerview")) {
                            symbols.put(pkg, new String(zip.getInputStream(rtxt).readAllBytes(), StandardCharsets.UTF_8));
                        }
                    }
                }
            }
            if (Files.isDirectory(resOut.resolve("res"))) resDirs.add(resOut.resolve("res"));
        }
        // The app's res comes first, and add keeps the first definition, so an app resource wins
        // over a library one of the same name.
        List<Path> all = new ArrayList<>(List.of(base.resolve("src/main/res")));
        all.addAll(resDirs);
        // public.xml and ids.xml go into res-gen/values, which is passed to aapt as the first -S
        // folder.
        writePublic(gen.resolve("values"), defined(all));

        Path apk = target.resolve("resources.ap_"), appR = target.resolve("aapt-r");
        // With -m, aapt writes R.java into package folders under -J; --auto-add-overlay lets the
        // later -S folders add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", appR.toString(), "--output-text-symbols", appR.toString(), "-F", apk.toString(),
                "-S", gen.toString()));
        for (Path p : all) { cmd.add("-S"); cmd.add(p.toString()); }
        Files.createDirectories(appR);
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit from aapt ends the build here, before anything reads its outputs.
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The APK is swapped in place before it is used. aapt's R.txt still has the swapped
        // numbers, so the pattern swaps them back: an attr written as 0x7f010003 enters the table
        // as 0x7f040003, as the committed R has it.
        swapApk(apk);
        Map<String, String> table = new HashMap<>();
        // The pattern runs over the whole text, so the ids inside styleable arrays are swapped
        // too.
        Matcher swapped = Pattern.compile("0x7f0([14])([0-9a-f]{4})").matcher(Files.readString(appR.resolve("R.txt")));
        for (String line : swapped.replaceAll(x -> "0x7f0" + (x.group(1).equals("1") ? "4" : "1") + x.group(2)).split("\n")) {
            // A line reads "int type name value" or "int[] styleable name { ... }"; a limit of 4
            // keeps an array's value in one piece, and the key is "type name".
            String[] f = line.split(" ", 4);
            if (f.length == 4) table.put(f[1] + " " + f[2], line);
        }
        for (Map.Entry<String, String> lib : symbols.entrySet()) writeR(rdir, lib.getKey(), lib.getValue(), table);
        write(testClasses.resolve("com/android/tools/test_config.properties"), (
                "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=com.renromex.app\n").getBytes(StandardCharsets.UTF_8));
    }

    // The library's R: the symbols its R.txt names, each with the app table's value.
    static void writeR(Path rdir, String pkg, String rtxt, Map<String, String> table) throws IOException {
        // The TreeMap orders the nested classes by type name. A symbol that is in the library's
        // R.txt but not in the app table is left out.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : rtxt.split("\n")) {
            String[] f = line.split(" ", 4);
            String app = f.length == 4 ? table.get(f[1] + " " + f[2]) : null;
            if (app == null) continue;
            String[] a = app.split(" ", 4);
            // a[0] is int or int[] and a[3] the app's value, so library code reads the same ids as
            // the single resource table.
            types.computeIfAbsent(a[1], t -> new StringBuilder()).append("        public static final ").append(a[0])
                    .append(' ').append(a[2]).append(" = ").append(a[3]).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((t, body) -> java.append("    public static final class ").append(t).append(" {\n").append(body).append("    }\n"));
        write(rdir.resolve(pkg.replace('.', '/') + "/R.java"), java.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    // aapt v1 refuses some of what newer tools write into AARs; only the build-time copies change.
    static byte[] fixLibraryXml(String name, byte[] data) {
        String s = new String(data, StandardCharsets.UTF_8);
        if (name.startsWith("res/values")) {
            // For example, <id name="x"/> becomes <item type="id" name="x"/>. The next two rules
            // drop format from an attr that names an android: attribute, whichever side of the
            // name it is on.
            s = s.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]*\")", "<attr $1");
            s = s.replaceAll("(<attr name=\"android:[^\"]*\") format=\"[^\"]*\"", "$1");
        } else if (name.startsWith("res/layout")) {
            // Each @id/ reference in a layout becomes @+id/, so the reference itself declares the
            // id.
            s = s.replace("\"@id/", "\"@+id/");
        }
        return s.getBytes(StandardCharsets.UTF_8);
    }

    // type/name (dots as in R, '_') -> the name as res/ writes it, for everything the res dirs define
    static Map<String, String> defined(List<Path> dirs) throws Exception {
        Map<String, String> out = new HashMap<>();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        for (Path dir : dirs) {
            for (Path sub : list(dir)) {
                // The type is the folder name before its first '-': values-v21 gives values,
                // drawable-hdpi gives drawable.
                String type = sub.getFileName().toString().split("-")[0];
                for (Path file : list(sub)) {
                    String fname = file.getFileName().toString();
                    if (!type.equals("values")) {
                        // File resources are named by the text before the first dot: abc.9.png
                        // gives abc.
                        add(out, type, fname.substring(0, fname.indexOf('.')));
                        continue;
                    }
                    Element root = f.newDocumentBuilder().parse(file.toFile()).getDocumentElement();
                    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (!(n instanceof Element)) continue;
                        Element e = (Element) n;
                        String tag = e.getTagName(), rname = e.getAttribute("name");
                        // The attrs nested in a declare-styleable count as attr resources;
                        // android: ones belong to the framework and are skipped.
                        if (tag.equals("declare-styleable")) {
                            NodeList attrs = e.getElementsByTagName("attr");
                            for (int i = 0; i < attrs.getLength(); i++) {
                                String a = ((Element) attrs.item(i)).getAttribute("name");
                                if (!a.startsWith("android:")) add(out, "attr", a);
                            }
                        } else if (tag.equals("item")) {
                            add(out, e.getAttribute("type"), rname);
                        } else if (tag.endsWith("array")) {
                            add(out, "array", rname);
                        } else {
                            // All other tags use their own name as the type, so <style
                            // name="Theme.App"> gives key style/Theme_App and keeps Theme.App as
                            // the value.
                            add(out, tag, rname);
                        }
                    }
                }
            }
        }
        return out;
    }

    static void add(Map<String, String> out, String type, String name) {
        // The key uses R's spelling, with dots as underscores; the value keeps the res spelling
        // that public.xml must use.
        out.putIfAbsent(type + "/" + name.replace('.', '_'), name);
    }

    // Pins every resource of the committed R classes that res/ or a library defines; ids are declared.
    static void writePublic(Path values, Map<String, String> defined) throws IOException {
        StringBuilder pub = new StringBuilder("<resources>\n"), ids = new StringBuilder("<resources>\n");
        Set<String> seen = new HashSet<>();
        // seen drops a type/name pair already taken from the first file, so the app's R wins over
        // the recyclerview one.
        for (String r : List.of("src/main/java/com/renromex/app/R.java", "src/main/java/androidx/recyclerview/R.java")) {
            String type = null;
            for (String line : Files.readAllLines(base.resolve(r))) {
                Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
                Matcher v = Pattern.compile("public static int (\\w+) = (\\d+);").matcher(line);
                if (c.find()) type = c.group(1);
                else if (v.find() && !type.equals("styleable") && seen.add(type + "/" + v.group(1))) {
                    // Ids are pinned even when no res folder defines them, since ids.xml declares
                    // them; any other name that nothing defines is skipped.
                    String name = type.equals("id") ? v.group(1) : defined.get(type + "/" + v.group(1));
                    if (name == null) continue;
                    if (type.equals("id")) ids.append("<item type=\"id\" name=\"").append(name).append("\"/>\n");
                    // The id is swapped to aapt's numbering, so a committed attr 0x7f040005 is
                    // pinned as 0x7f010005.
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, swapId(Integer.parseInt(v.group(2)))));
                }
            }
        }
        write(values.resolve("public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        write(values.resolve("ids.xml"), (ids + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    }

    static int swapId(int id) {
        // Only ids of package 0x7f with type 1 or 4 change: 0x7f010002 becomes 0x7f040002, while
        // 0x7f020000 and framework ids such as 0x01010000 stay as they are.
        int type = (id >>> 16) & 0xff;
        if ((id >>> 24) != 0x7f || (type != ATTR && type != ANIM)) return id;
        return (id & 0xff00ffff) | ((type == ATTR ? ANIM : ATTR) << 16);
    }

    static void swapApk(Path apk) throws IOException {
        // The output is written to a sibling file and then moved over the APK, so the APK is not
        // read and written at once.
        Path tmp = apk.resolveSibling("resources.tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) swapTable(b);
                else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) swapXml(b);
                ZipEntry o = new ZipEntry(e.getName());
                o.setMethod(e.getMethod());
                // A STORED entry needs its size and CRC before putNextEntry; for deflated entries
                // the stream works them out.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapInt(ByteBuffer b, int at) {
        b.putInt(at, swapId(b.getInt(at)));
    }

    // Res_value: size u16, res0 u8, dataType u8, data u32; references and attribute references
    static void swapValue(ByteBuffer b, int at) {
        // The dataType byte is at offset 3; only reference and attribute values, including their
        // dynamic forms, hold ids.
        int type = b.get(at + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) swapInt(b, at + 4);
    }

    static void swapTable(ByteBuffer b) {
        // The table header's size at offset 2 leads to the first chunk, and each chunk's size at
        // offset 4 leads to the next; only package chunks change.
        for (int pos = b.getShort(2) & 0xffff; pos < b.limit(); pos += b.getInt(pos + 4)) {
            if (b.getShort(pos) != 0x0200) continue;
            int headerSize = b.getShort(pos + 2) & 0xffff, end = pos + b.getInt(pos + 4);
            // the type names: string i names type i+1
            int types = pos + b.getInt(pos + 268);
            // Exchanging the string offsets for types 1 and 4 moves the names "anim" and "attr"
            // along with the swapped type ids.
            int offsets = types + (b.getShort(types + 2) & 0xffff);
            int first = b.getInt(offsets + 4 * (ANIM - 1));
            b.putInt(offsets + 4 * (ANIM - 1), b.getInt(offsets + 4 * (ATTR - 1)));
            b.putInt(offsets + 4 * (ATTR - 1), first);
            // Type chunks (0x0201) and type-spec chunks (0x0202) both carry the type id at offset
            // 8; only type chunks hold entries.
            for (int c = pos + headerSize; c < end; c += b.getInt(c + 4)) {
                int chunk = b.getShort(c);
                if (chunk != 0x0201 && chunk != 0x0202) continue;
                int id = b.get(c + 8);
                if (id == ATTR || id == ANIM) b.put(c + 8, (byte) (id == ATTR ? ANIM : ATTR));
                if (chunk != 0x0201) continue;
                // entryCount is at +12, entriesStart at +16, and the offset array follows the
                // header; an offset of -1 means the entry is absent.
                int count = b.getInt(c + 12), entries = c + b.getInt(c + 16), offs = c + (b.getShort(c + 2) & 0xffff);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(offs + 4 * i);
                    if (off == -1) continue;
                    int e = entries + off, size = b.getShort(e) & 0xffff;
                    // Without the complex flag, the value follows the entry header. A map entry
                    // has its parent at +8 and a count at +12, then 12-byte items: an attribute id
                    // followed by its value.
                    if ((b.getShort(e + 2) & 0x0001) == 0) {
                        swapValue(b, e + size);
                        continue;
                    }
                    swapInt(b, e + 8);
                    for (int m = 0, n = b.getInt(e + 12); m < n; m++) {
                        swapInt(b, e + size + 12 * m);
                        swapValue(b, e + size + 12 * m + 4);
                    }
                }
            }
        }
    }

    static void swapXml(ByteBuffer b) {
        for (int pos = b.getShort(2) & 0xffff; pos < b.limit(); pos += b.getInt(pos + 4)) {
            // 0x0180 is the resource map of attribute ids; 0x0102 opens an element, and 0x0104 is
            // a text node with a typed value after its 4-byte string index.
            int chunk = b.getShort(pos), headerSize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (chunk == 0x0180) {
                for (int i = pos + headerSize; i < pos + size; i += 4) swapInt(b, i);
            } else if (chunk == 0x0102) {
                int ext = pos + headerSize;
                int start = b.getShort(ext + 8) & 0xffff, step = b.getShort(ext + 10) & 0xffff, count = b.getShort(ext + 12) & 0xffff;
                // Inside an element, attributeStart is at +8, attributeSize at +10 and the count
                // at +12; each attribute's value follows its namespace, name and raw string, at
                // +12.
                for (int i = 0; i < count; i++) swapValue(b, ext + start + step * i + 12);
            } else if (chunk == 0x0104) {
                swapValue(b, pos + headerSize + 4);
            }
        }
    }

    static String attrOf(String xml, String attr) {
        Matcher m = Pattern.compile(attr + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // META-INF is skipped, so the jars' manifests and signatures stay out of the class
            // folders; a file already written by an earlier jar is overwritten.
            if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) write(dir.resolve(e.getName()), zin.readAllBytes());
        }
    }

    static Set<String> names(Path dir) throws IOException {
        return list(dir).stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list, and sorting keeps the order of AARs and files the
        // same on every run.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    static void write(Path p, byte[] data) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, data);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their folders.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
