package com.squareup.loader;

final class ac {
  private ac() {
  }

  /** Where a result was loaded from. */
  enum c {
    DISK
  }
}
