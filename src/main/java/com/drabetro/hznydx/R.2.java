package com.drabetro.hznydx;

public final class R {
}
