/*
 * Orders log files for sorting. The manager's current log file comes before every other file, and
 * the rest go in ascending order of the date parsed from their names with the manager's shared
 * dateFormat.
 */
package com.rallevel.vxin.common.service;

import java.io.File;
import java.text.ParseException;
import java.util.Comparator;

class LogFileComparator implements Comparator
{
    final LogFileManager manager;

    LogFileComparator(LogFileManager manager)
    {
        this.manager = manager;
    }

    // The current log file sorts first; the rest are ordered by the date taken from their names.
    public int compareFiles(File o1, File o2)
    {
        if (this.manager.currentLogFileName.equals(o1.getName()))
        {
            return -1;
        }
        if (this.manager.currentLogFileName.equals(o2.getName()))
        {
            return 1;
        }
        // Both names are passed through the manager to get the text that dateFormat parses below.
        String str1 = LogFileManager.access$1700(this.manager, o1.getName());
        String str2 = LogFileManager.access$1700(this.manager, o2.getName());
        try
        {
            // Earlier dates sort first. Equal dates return 0.
            if (this.manager.dateFormat.parse(str1).before(this.manager.dateFormat.parse(str2)))
            {
                return -1;
            }
            // This is reached only when str1 is not before str2, so it yields 0 or a positive
            // value.
            return this.manager.dateFormat.parse(str1).compareTo(this.manager.dateFormat.parse(str2));
        }
        catch (ParseException e)
        {
            // A name with no parseable date makes the pair compare as equal, so the sort does not
            // fail.
            return 0;
        }
    }

    @Override
    public int compare(Object obj1, Object obj2)
    {
        return compareFiles((File) obj1, (File) obj2);
    }
}
