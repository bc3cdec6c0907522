/*
 * A book category with an int id, a display name and a mutable check flag that holds selection
 * state. The flag starts false.
 */
package com.ixnevik.aidou.data.network.model;

public class BookClassBean {

    private int typeId;
    private String typeName;
    private boolean check;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
