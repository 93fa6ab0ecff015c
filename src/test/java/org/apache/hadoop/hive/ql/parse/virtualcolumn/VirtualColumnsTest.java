/*
 * Checks virtual-column name lookup: sql__time matches, while INPUT__FILE__NAME and null do not,
 * and exactly seven virtual columns exist.
 */
package org.apache.hadoop.hive.ql.parse.virtualcolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VirtualColumnsTest {

  @Test
  public void namesMatchIgnoringCaseButSpecialNamesDoNot() {
    assertTrue(VirtualColumns.isVirtualColumn("sql__time"));
    assertFalse(VirtualColumns.isVirtualColumn("INPUT__FILE__NAME"));
    assertFalse(VirtualColumns.isVirtualColumn(null));
    assertEquals(7, VirtualColumns.virtualColumnCount());
  }
}
