package org.apache.hadoop.hive.ql.parse.virtualcolumn;

/**
 * Utilities class for Virtual Columns.
 */
public final class VirtualColumns {
  /**
   * Virtual Column Names considered to be case insensitive.
   */
  private static String[] virtualColumnNames = new String[] {
      "SQL__TIME", "ISSUE__SQL", "REAL__TABLE__NAME",
      "ERROR__FILE__NAME", "ERROR_BLOCK__OFFSET", "ERROR__MSG",
      "RAW__DATA"};

  /**
   * Paired with virtualColumnNames by index, so both arrays need the same length and order.
   */
  private static String[] virtualColumnTypes = new String[] {"string",
      "string", "string", "string", "bigint", "string", "string"};

  private static String[] specialVirtualColumnNames = new String[] {"INPUT__FILE__NAME",
      "BLOCK__OFFSET__INSIDE__FILE"};

  /**
   * Returns true if the column name is a virtual column.
   */
  public static boolean isVirtualColumn(String columnName) {
    // Case-insensitive match on the plain names only; the special names never match, and a null
    // name returns false.
    for (String virtualColumn : virtualColumnNames) {
      if (virtualColumn.equalsIgnoreCase(columnName)) {
        return true;
      }
    }

    return false;
  }

  public static int virtualColumnCount() {
    return virtualColumnNames.length;
  }
}
