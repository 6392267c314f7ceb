package com.fm.openinstall.c;

public class a_2 {

    public static final String a_5
            = a.a.i.a_2.a("", 0);
    public static final String b
            = a.a.i.a_2.a("", 0);
    public static final String c
            = a.a.i.a_2.a("", 0);
    public static final String d
            = a.a.i.a_2.a("", 0);
    public static final String e
            = a.a.i.a_2.a("", 0);

}
