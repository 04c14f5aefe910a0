/*
 * Turns a list of dated items into a flat display list, placing a HeaderCell object before each
 * run of items that fall on the same local day, newest day first.
 */
package com.edu.tutelz.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class GroupingUtils<T extends GroupingUtils.GroupingByInterface>{

    public static GroupingUtils newInstance() {
        return new GroupingUtils();
    }

    public ArrayList<Object> groupWithHeader(ArrayList<T> inputs, T headerObject) {
        final ArrayList<Object> resultObjs = new ArrayList<>();
        HeaderCell header = null;
        // Sorts the caller's list in place, latest grouping date first.
        Collections.sort(inputs, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                return o2.getGroupingBy().compareTo(o1.getGroupingBy());
            }
        });
        if (!inputs.isEmpty()) {
            //add header here
            if (headerObject != null) {
                header = new HeaderCell(headerObject.getGroupingBy());
            } else {
                header = new HeaderCell(inputs.get(0).getGroupingBy());
                resultObjs.add(header);
            }
        }
        for (T entry : inputs) {
            //if header for date is needed
            if (!DateUtils.newInstance().formatDate(header.getHeader()).equals(
                    DateUtils.newInstance().formatDate(entry.getGroupingBy()))) {
                header = new HeaderCell(entry.getGroupingBy());
                resultObjs.add(header);
            }
            resultObjs.add(entry);
        }
        return resultObjs;
    }

    public interface GroupingByInterface {
        Date getGroupingBy();
    }

    public class HeaderCell {
        private Date header;

        public HeaderCell(Date header) {
            this.header = header;
        }

        public Date getHeader() {
            return header;
        }
    }
}
