/*
 * Groups dishes under a heading: a name and the Menu list passed in, kept as that same list
 * object, with an index stored beside them.
 */
package com.norvidor.devcomjm.data.models;

import java.util.List;

public class Specialities {

    private int index;
    private String name;
    private List<Menu> menuList;

    public Specialities(int index, String name, List<Menu> menuList) {
        this.index = index;
        this.name = name;
        this.menuList = menuList;
    }

    public String getName() {
        return name;
    }

    public List<Menu> getMenuList() {
        return menuList;
    }
}
