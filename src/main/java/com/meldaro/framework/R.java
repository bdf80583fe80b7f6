package com.meldaro.framework;

public final class R {

    private R(){}

    public final static class xml{

        private xml(){}
        public final static int network_security_config = 0x7f100001;
    }
}
