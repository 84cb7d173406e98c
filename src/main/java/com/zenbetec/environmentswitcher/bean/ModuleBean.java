/*
 * Groups a module's name and alias with the list of its EnvironmentBean entries. equals and
 * hashCode compare that list element by element, so a module's equality depends on every
 * environment's fields, checked flag included. Recursion stops there, because EnvironmentBean
 * refers back only to the module's name and alias.
 */
package com.zenbetec.environmentswitcher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModuleBean implements Serializable {

    public String name;

    public String alias;

    public List<EnvironmentBean> environments;

    /**
     * Gives empty strings and a new empty ArrayList, so getEnvironments is non-null unless set
     * otherwise.
     */
    public ModuleBean() {
        this("", "");
    }

    public ModuleBean(String name, String alias) {
        this(name, alias, new ArrayList<EnvironmentBean>());
    }

    /**
     * Stores the passed list itself, so later changes through either reference show in both.
     */
    public ModuleBean(String name, String alias, List<EnvironmentBean> environments) {
        this.name = name;
        this.alias = alias;
        this.environments = environments;
    }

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

    /**
     * Returns the stored list, not a copy.
     */
    public List<EnvironmentBean> getEnvironments() {
        return environments;
    }

    public void setEnvironments(List<EnvironmentBean> environments) {
        this.environments = environments;
    }

    @Override
    public String toString() {
        return "ModuleBean{" +
                "name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", environments=" + environments +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ModuleBean.class != o.getClass()) {
            return false;
        }

        ModuleBean that = (ModuleBean) o;

        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (alias != null ? !alias.equals(that.alias) : that.alias != null) {
            return false;
        }
        // Under the List contract, order matters, so the same environments in another order make
        // two modules unequal.
        return environments != null ? environments.equals(that.environments) : that.environments == null;

    }

    /**
     * Built from the same three fields as equals, so changing any environment's checked flag
     * changes this hash.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (alias != null ? alias.hashCode() : 0);
        result = 31 * result + (environments != null ? environments.hashCode() : 0);
        return result;
    }
}
