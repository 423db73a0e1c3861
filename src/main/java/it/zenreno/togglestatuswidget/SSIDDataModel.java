/*
 * Mutable row model holding an operation string, a name, a checked flag and an index, with plain
 * getters and setters.
 */
package it.zenreno.togglestatuswidget;

class SSIDDataModel {

    // Adapter's properties
    private String opString;
    private String strName;
    private boolean checked;
    private int index;
    /**
     * New rows always start unchecked; the index is whatever the caller passes and can be changed
     * later through setIndex.
     */
    public SSIDDataModel(String opString, String strName, int index) {
        this.opString = opString;
        this.strName = strName;
        this.checked = false;
        this.index = index;
    }

    public boolean getChecked() {
        return checked;
    }
    public int getIndex() {
        return index;
    }

    public String getOpString() {
        return opString;
    }
    public String getStrName() {
        return strName;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public void setOpString(String opString) {
        this.opString = opString;
    }
    public void setStrName(String strName) {
        this.strName = strName;
    }
}
