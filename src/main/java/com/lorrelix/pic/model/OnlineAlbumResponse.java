package com.lorrelix.pic.model;

public class OnlineAlbumResponse {
}
