/*
 * Holds a snapshot of one file-system entry for listing: permission and type flags, a hidden flag,
 * the name, a modification value, size and folder item count. All values come in through the
 * constructor and can be replaced later by matching setters; nothing is computed or checked here.
 */
package it.zenreno.togglestatuswidget.model;

public class DirectoryDataModel
{
    public long getFileSize()
    {
        return this.filesize;
    }

    public long getFolderItems()
    {
        return this.folderitems;
    }

    /**
     * Returns the value passed as mydirdate to the constructor or to setModified; no unit is
     * applied here.
     */
    public long getModified()
    {
        return this.lastmodified;
    }

    /**
     * Getter names drop the field prefixes: getDir returns isdir, getFile returns isfile,
     * getHidden returns ishidden, getRead returns canread, getWrite returns canwrite and
     * getExecute returns canexecute.
     */
    public boolean getDir()
    {
        return this.isdir;
    }

    public boolean getExecute()
    {
        return this.canexecute;
    }

    public boolean getFile()
    {
        return this.isfile;
    }

    public boolean getHidden()
    {
        return this.ishidden;
    }

    public boolean getRead()
    {
        return this.canread;
    }

    public boolean getWrite()
    {
        return this.canwrite;
    }

    /**
     * Arguments come in the order execute, read, write, directory, file, hidden, then name,
     * modified value, size and item count. Swapped booleans still compile, so callers must keep
     * this order.
     */
    public DirectoryDataModel (boolean mcanexecute, boolean mcanread,boolean mcanwrite, boolean misdir, boolean misfile, boolean mishidden, String myfilename, long mydirdate, long myfilesize, long myfolderitems)
    {
        this.canexecute = mcanexecute;
        this.canread = mcanread;
        this.canwrite = mcanwrite;
        this.isdir = misdir;
        this.isfile = misfile;
        this.ishidden = mishidden;
        this.filename = myfilename;
        this.lastmodified = mydirdate;
        this.filesize = myfilesize;
        this.folderitems = myfolderitems;
    }

    public String getFileName()
    {
        return this.filename;
    }
    public void setFileSize (long myfilesize)
    {
        this.filesize = myfilesize;
    }

    public void setFolderItems (long myfolderitems)
    {
        this.folderitems = myfolderitems;
    }

    public void setModified (long mydirdate)
    {
        this.lastmodified = mydirdate;
    }

    public void setDir (boolean misdir)
    {
        this.isdir = misdir;
    }

    public void setExecute (boolean mcanexecute)
    {
        this.canexecute = mcanexecute;
    }

    public void setFile (boolean misfile)
    {
        this.isfile = misfile;
    }

    public void setHidden (boolean mishidden)
    {
        this.ishidden = mishidden;
    }

    public void setRead (boolean mcanread)
    {
        this.canread = mcanread;
    }

    public void setWrite (boolean mcanwrite)
    {
        this.canwrite = mcanwrite;
    }


    public void setFileName (String myfilename)
    {
        this.filename = myfilename;
    }

    private boolean canexecute;
    private boolean canread;
    private boolean canwrite;
    private boolean isdir;
    private boolean isfile;
    private boolean ishidden;
    private long lastmodified;
    /**
     * The name is stored as given; no path handling takes place here.
     */
    private String filename;
    private long filesize;
    private long folderitems;
}
