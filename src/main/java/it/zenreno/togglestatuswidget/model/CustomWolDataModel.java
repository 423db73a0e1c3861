/*
 * Holds one host entry as four strings (host name, MAC, IP and port) plus a mutable checked flag.
 * Equality uses only the four strings, compared ignoring case, so two entries that differ only in
 * checked or in letter case count as equal. The two string forms differ: toString adds checked and
 * a closing brace, while toString_new holds only the four fields after an opening brace.
 */
package it.zenreno.togglestatuswidget.model;

import it.zenreno.togglestatuswidget.MyDebug;

public class CustomWolDataModel
{
    public CustomWolDataModel (String myhost, String mymac, String myip, String myport)
    {
        this.myhost = myhost;
        this.mymac = mymac;
        this.myip = myip;
        this.myport = myport;
        // A new entry always starts unchecked, whatever its address fields.
        checked = false;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder (128);
        sb.append ('{');

        try {
            sb.append (this.myhost);
            sb.append (",");
            sb.append (this.mymac);
            sb.append (",");
            sb.append (this.myip);
            sb.append (",");
            sb.append (this.myport);
            sb.append (",");
            sb.append (this.checked);
        } catch (Exception ex) {
            MyDebug.Log_d ("___CustomWolDataModel___", ex.toString());
        }

        sb.append ("}");
        return sb.toString();
    }

    public String toString_new()
    {
        return "{" + this.myhost + "," + this.mymac + "," + this.myip + "," + this.myport;
    }

    @Override
    public boolean equals (Object obj)
    {
        // Requires exactly the same runtime class, so an instance of a subclass never equals an
        // instance of this class.
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            CustomWolDataModel other = (CustomWolDataModel) obj;
            // A null field in this instance throws NullPointerException; a null field in the other
            // instance only makes the comparison false.
            if (!this.myhost.equalsIgnoreCase (other.myhost)) {
                return false;
            } else if (!this.mymac.equalsIgnoreCase (other.mymac)) {
                return false;
            } else if (!this.myip.equalsIgnoreCase (other.myip)) {
                return false;
            } else {
                return this.myport.equalsIgnoreCase (other.myport);
            }
        }
    }

    public boolean getChecked()
    {
        return this.checked;
    }

    public String getHost()
    {
        return this.myhost;
    }

    public String getIP()
    {
        return this.myip;
    }

    public String getMac()
    {
        return this.mymac;
    }

    public String getPort()
    {
        return this.myport;
    }

    public void setChecked (boolean mchecked)
    {
        this.checked = mchecked;
    }

    public void setHost (String myhost)
    {
        this.myhost = myhost;
    }

    public void setIP (String myip)
    {
        this.myip = myip;
    }

    public void setMac (String mymac)
    {
        this.mymac = mymac;
    }

    public void setPort (String myport)
    {
        this.myport = myport;
    }
    private boolean checked;
    private String myhost;
    private String mymac;
    private String myip;
    private String myport;
}
