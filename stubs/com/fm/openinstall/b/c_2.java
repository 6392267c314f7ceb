package com.fm.openinstall.b;

/** Stand-in for the OpenInstall SDK's status value: SUCCESS or ERROR. */
public enum c_2 {
    SUCCESS, ERROR
}
