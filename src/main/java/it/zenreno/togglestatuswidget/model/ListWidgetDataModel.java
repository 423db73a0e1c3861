/*
 * Describes one widget list entry: host name, index, integer widget type and its string form, item
 * count, a change value and the widget's configuration model. Every field is set in the
 * constructor and can be replaced by a setter; the class does no validation.
 */
package it.zenreno.togglestatuswidget.model;

import it.zenreno.togglestatuswidget.WidgetConfigPrefDataModel;

public class ListWidgetDataModel
{
    public void setHostName (String host)
    {
        this.host = host;
    }

    public void setIndex (int index)
    {
        this.index = index;
    }

    public void setWidgetType (int myint)
    {
        this.widgetype = myint;
    }

    public void setTypeStr (String widgetypestring)
    {
        this.typeStr = widgetypestring;
    }

    public void setNumitems (int numitems)
    {
        this.numitems = numitems;
    }

    public void setChangedate (long changedate)
    {
        this.changedate = changedate;
    }

    public void setWcpdm (WidgetConfigPrefDataModel wcpdm)
    {
        this.wcpdm = wcpdm;
    }

    public String getHostName()
    {
        return this.host;
    }

    public int getIndex()
    {
        return this.index;
    }

    public int getWidgetType()
    {
        return this.widgetype;
    }

    public String getTypeStr()
    {
        return this.typeStr;
    }

    public int getNumitems()
    {
        return this.numitems;
    }

    public long getChangedate()
    {
        return this.changedate;
    }

    public WidgetConfigPrefDataModel getWcpdm()
    {
        return this.wcpdm;
    }

    @Override
    public String toString()
    {
        // Builds multi-line debugging text that leaves out the integer widget type, shows only
        // typeStr, and renders the configuration model by its own toString, or as "null" when it
        // is absent.
        return "ListWidgetDataModel : \nhost : " + this.host + "\nindex : " + this.index + "\ntypeStr : " + this.typeStr + "\nnumitems : " + this.numitems + "\nchangedate : " + this.changedate + "\nwcpdm :\n" + this.wcpdm + "\n";
    }

    /**
     * Parameters come in the order host, index, integer type, type string, item count, change
     * value, configuration; the two ints and the two Strings can be swapped without a compile
     * error.
     */
    public ListWidgetDataModel (String host, int index, int widgetype, String typeStr, int numitems, long changedate, WidgetConfigPrefDataModel wcpdm)
    {
        this.host = host;
        this.index = index;
        this.widgetype = widgetype;
        this.typeStr = typeStr;
        this.numitems = numitems;
        this.changedate = changedate;
        this.wcpdm = wcpdm;
    }

    private int widgetype;
    private long changedate;
    private int index;
    private int numitems;
    private String typeStr;
    private String host;
    private WidgetConfigPrefDataModel wcpdm;
}
