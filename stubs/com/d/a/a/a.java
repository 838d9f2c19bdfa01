// Stand-in for the OK-button listener of the colour picker library com.d.a: a(colour) with the
// colour picked when the user presses OK.
package com.d.a.a;

public interface a {
    void a(int colour);
}
