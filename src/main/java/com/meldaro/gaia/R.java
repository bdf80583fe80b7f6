package com.meldaro.gaia;

public final class R {

    private R() {
    }
}
