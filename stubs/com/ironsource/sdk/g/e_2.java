// Stand-in for IronSource's load error, which b$1 only passes on.
package com.ironsource.sdk.g;

public class e_2 {
}
