/*
 * Tags a load result with where it came from; the only source named here is the disk.
 */
package com.squareup.loader;

/** Where a result was loaded from. */
enum LoadedFrom {
  DISK
}
