// Stand-in for IronSource's controller: a loaded controller known by its name.
package com.ironsource.sdk.h;

public class c {
    private final String name;

    public c(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
