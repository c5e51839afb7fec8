/*
 * Defines the app's custom MAPS_RECEIVE permission name as a string constant.
 */
package net.pelvenex.trgovine;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE="net.pelvenex.trgovine.permission.MAPS_RECEIVE";
  }
}
