/*
 * Holds one mutable boolean that starts false and is changed and read only through its setter and
 * getter, with no synchronization.
 */
package com.alvino.datamanager;

public class BooleanHolder {
    boolean flag = false;
//[-------------------------------------------------------------------------]
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
//[-------------------------------------------------------------------------]
    public boolean isFlag() {
        return flag;
    }
//[-------------------------------------------------------------------------]
}
