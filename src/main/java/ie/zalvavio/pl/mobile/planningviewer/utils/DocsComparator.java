/*
 * Orders DocsApplication entries with plain documents before groups. Groups are ordered by
 * ascending display order, and documents by document type ignoring case.
 */
package ie.zalvavio.pl.mobile.planningviewer.utils;

import ie.zalvavio.pl.mobile.planningviewer.bll.DocsApplication;

import java.util.Comparator;

public class DocsComparator implements Comparator<DocsApplication> {

  public int compare(DocsApplication d1, DocsApplication d2) {

    int result = 1;

    if (d1.getIsGroup() == 1 && d2.getIsGroup() == 1) {
      // Example: a group with order 2 against one with order 5 gives -1, and a document against a
      // group gives -1, so the document comes first.
      result = d1.getDisplayOrder() > d2.getDisplayOrder() ? 1
          : (d1.getDisplayOrder() < d2.getDisplayOrder() ? -1 : 0);
    }
    else if (d1.getIsGroup() == 1 && d2.getIsGroup() == 0) {
      result = 1;
    }
    else if (d1.getIsGroup() == 0 && d2.getIsGroup() == 1) {
      result = -1;
    }
    else {
      result = d1.getDocumentType().compareToIgnoreCase(d2.getDocumentType());
    }

    return result;
  }
}
