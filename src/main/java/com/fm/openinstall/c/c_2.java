package com.fm.openinstall.c;

public class c_2 {

    private String a;

    private c_2(String a) {
        this.a = a;
    }

    public static c_2 a(Class clazz) {
        String simpleName = clazz.getSimpleName();
        if (simpleName.length() > 23)
            simpleName = simpleName.substring(0, 23);
        return new c_2(simpleName);
    }

}
