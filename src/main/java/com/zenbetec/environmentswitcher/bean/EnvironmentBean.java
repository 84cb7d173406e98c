/*
 * Holds one selectable environment: its name, alias and URL, its owning ModuleBean and a checked
 * flag. The getters return "" in place of a null string. Because equals, hashCode and toString
 * look at the module only through its name and alias, they never recurse through ModuleBean's
 * environment list.
 */
package com.zenbetec.environmentswitcher.bean;

import java.io.Serializable;

/**
 * Serializable value object for one environment entry. Equality and hash cover every field,
 * including checked and the owning module's name and alias.
 */
public class EnvironmentBean implements Serializable {

    public String name;

    public String alias;

    public String url;

    public ModuleBean module;

    /**
     * Part of equals and hashCode, so flipping it changes this bean's hash and the owning
     * ModuleBean's equality; don't toggle it while either is a key in a hash-based collection.
     */
    public boolean checked;

    public EnvironmentBean() {

    }

    /**
     * Creates an unchecked entry.
     */
    public EnvironmentBean(String name, String url, String alias, ModuleBean moduleAlias) {
        this(name, url, alias, moduleAlias, false);
    }

    public EnvironmentBean(String name, String url, String alias, ModuleBean moduleAlias, boolean checked) {
        this.name = name;
        this.url = url;
        this.alias = alias;
        this.module = moduleAlias;
        this.checked = checked;
    }

    /**
     * Null becomes "" only here; equals still treats a null name and "" as different.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias == null ? "" : alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ModuleBean getModule() {
        return module;
    }

    public void setModule(ModuleBean module) {
        this.module = module;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Prints only the module's name and alias, because ModuleBean.toString prints its
     * environments, which would lead back here.
     */
    @Override
    public String toString() {
        return "EnvironmentBean{" +
                "name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", url='" + url + '\'' +
                ", moduleName=" + (module != null ? module.getName() : null) +
                ", moduleAlias=" + (module != null ? module.getAlias() : null) +
                ", checked=" + checked +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals an EnvironmentBean.
        if (o == null || EnvironmentBean.class != o.getClass()) {
            return false;
        }

        EnvironmentBean environmentBean = (EnvironmentBean) o;

        if (checked != environmentBean.checked) {
            return false;
        }
        if (name != null ? !name.equals(environmentBean.name) : environmentBean.name != null) {
            return false;
        }
        if (alias != null ? !alias.equals(environmentBean.alias) : environmentBean.alias != null) {
            return false;
        }
        if (url != null ? !url.equals(environmentBean.url) : environmentBean.url != null) {
            return false;
        }
        // Only the module's name and alias are compared. ModuleBean equality covers its whole
        // environment list, and that list may hold this bean.
        return module != null && environmentBean.module != null
                ? same(module.getName(), environmentBean.module.getName())
                        && same(module.getAlias(), environmentBean.module.getAlias())
                : module == environmentBean.module;

    }

    /**
     * Mirrors equals term by term; the module term goes through getName and getAlias as equals
     * does, so module names null and "" hash alike just as they compare equal.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (alias != null ? alias.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (module != null ? 31 * hash(module.getName()) + hash(module.getAlias()) : 0);
        result = 31 * result + (checked ? 1 : 0);
        return result;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static int hash(Object o) {
        return o == null ? 0 : o.hashCode();
    }
}
