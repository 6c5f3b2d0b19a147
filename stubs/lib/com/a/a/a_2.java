// Stand-in for the obfuscated animation library (an Animator) used by SwipeDeleteListener; a_3 is its listener
// (a: start, b: cancel, c: end).
package com.a.a;

public abstract class a_2 {
    public interface a_3 {
        void a(a_2 animation);

        void b(a_2 animation);

        void c(a_2 animation);
    }
}
