/*
 * Integer zone codes that step by 50 from 2050, plus 9999.
 */
package com.lanrolin.fish.afishtail

object zone_ {
    var ZONE1 = 2050
    var ZONE2 = 2100
    var ZONE3 = 2150
    var ZONE4 = 2200
    var ZONE5 = 2250
    var ZONE6 = 2300
    var ZONE99 = 9999
}
