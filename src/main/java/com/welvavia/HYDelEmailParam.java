/*
 * Holds a player id, a length and a fixed 20-slot int array of email ids.
 */
package com.welvavia;

public class HYDelEmailParam {
    public int	len;
    public int playerid;
    public int[] emailarry = new int[20];
}
