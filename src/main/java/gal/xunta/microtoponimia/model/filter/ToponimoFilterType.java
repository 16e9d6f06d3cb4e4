/*
 * Enumerates five filter kinds: all toponimos, or filtering by provincia, concello, parroquia or
 * toponimo.
 */
package gal.xunta.microtoponimia.model.filter;

public enum ToponimoFilterType {
  ALL_TOPONIMOS,
  PROVINCIA,
  CONCELLO,
  PARROQUIA,
  TOPONIMO
}
