package com.lantarex.ime.exotic.dict.model;

/** Server answer of getMoreDicts. */
public class MoreDictList {
}
