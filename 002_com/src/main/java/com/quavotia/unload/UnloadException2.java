package com.quavotia.unload;

class UnloadException2 extends java.lang.Exception {
    private final UnloadProcessor detail;

    UnloadException2(UnloadProcessor detail) {
        this.detail = detail;
    }
}
