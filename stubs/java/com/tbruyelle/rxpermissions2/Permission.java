// Stand-in for RxPermissions 0.x: com.tbruyelle.rxpermissions2.Permission (one permission's result)
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
