/*
 * Stand-in for the interface `com.a.a.b` of an outside view library (not served) that
 * view.ViewStyleConfig implements: the style values it supplies, by the names it implements.
 */
package com.a.a;

public interface b {
    int a();

    int b();

    int c();

    int d();

    int e();

    int f();

    int g();

    float h();

    int i();

    int j();

    int k();

    int l();

    int m();
}
