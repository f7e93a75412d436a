package com.garrilix.mlll;

/** Ids of the bindable variables of this module's layouts; all (0) is a LiveData change. */
public class BR {
  public static final int all = 0;

  public static final int controller = 1;

  public static final int item = 2;

  public static final int viewModel = 3;
}
