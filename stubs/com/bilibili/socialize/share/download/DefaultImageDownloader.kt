// Stand-in for the share SDK's image downloader (com.bilibili.socialize.share.download): no share
// reaches a target app here, so no image is fetched.
package com.bilibili.socialize.share.download

class DefaultImageDownloader
