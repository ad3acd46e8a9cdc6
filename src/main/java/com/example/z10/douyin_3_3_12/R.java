package com.example.z10.douyin_3_3_12;

public final class R {
}
