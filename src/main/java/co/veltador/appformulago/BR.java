/*
 * Integer ids for bindable properties; DataBinderMapperImpl.convertBrIdToString maps these ids
 * back to their names.
 */
package co.veltador.appformulago;

public class BR {
  public static final int _all = 0;

  public static final int isTeamSelected = 1;

  public static final int teamName = 2;

}
