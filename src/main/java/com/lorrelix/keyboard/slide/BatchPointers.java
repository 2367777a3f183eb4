package com.lorrelix.keyboard.slide;

public class BatchPointers {
}
