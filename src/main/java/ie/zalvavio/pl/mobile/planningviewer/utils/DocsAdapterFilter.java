/*
 * Picks DocsApplication entries for a tree-shaped list: either the top-level groups, or the
 * entries under one group sorted by DocsComparator.
 */
package ie.zalvavio.pl.mobile.planningviewer.utils;

import ie.zalvavio.pl.mobile.planningviewer.bll.DocsApplication;

import java.util.ArrayList;
import java.util.Collections;

public class DocsAdapterFilter {
  
  /**
   * Keeps groups whose parent id is 0, in the source order, without sorting.
   */
  public static ArrayList<DocsApplication> filterAdapterListForLevelOne(ArrayList<DocsApplication> source) {
    ArrayList<DocsApplication> result = new ArrayList<DocsApplication>();
    for (DocsApplication d : source) {
      if (d.getIsGroup() == 1 && d.getParentGroupId() == 0) {
        result.add(d);
      }
    }
    
    return result;
  }
  
  /**
   * Keeps every entry whose parent is parentId, groups and documents alike. Sorting puts the
   * documents first by type, then the groups by display order.
   */
  public static ArrayList<DocsApplication> filterAdapterListForOtherLevels(ArrayList<DocsApplication> source, int parentId) {
    ArrayList<DocsApplication> result = new ArrayList<DocsApplication>();
    for (DocsApplication d : source) {
      if (d.getParentGroupId() == parentId) {
        result.add(d);
      }
    }
    
    Collections.sort(result, new DocsComparator());
    return result;
  }  
}
