package com.renromex.app.yhdm;

/**
 * An ad cell of the yhdm grid; yhdm only declares a list of them.
 */
public class gridad {
}
