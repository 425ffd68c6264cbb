/*
 * Exposes the app's custom maps permission name as a string constant.
 */
package br.com.branelia;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "br.com.protectsolucoes.maps.permission.MAPS_RECEIVE";
  }
}
