/*
 * Checks that DownloadManager hands out a single instance of each downloader and that reset puts
 * all of them back to IDLE without replacing them. The test marks every downloader as DOWNLOADING,
 * resets, fetches them again and compares each slot for identity and status.
 */
package com.portfolio.platform.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * The two arrays are compared index by index, so both calls must list the getters in the same
     * order.
     */
    private static FileDownloader[] downloaders() {
        return new FileDownloader[]{DownloadManager.getWatchAppDownloader(), DownloadManager.getWatchFaceDownloader(),
                DownloadManager.getFirmwareDownloader(), DownloadManager.getLocaleDownloader(),
                DownloadManager.getDeviceImageDownloader(), DownloadManager.getAppCacheDownloader(),
                DownloadManager.getComplicationDownloader()};
    }

    @Test
    public void givesEachDownloaderOnceAndResetsThemAll() {
        FileDownloader[] first = downloaders();
        for (FileDownloader downloader : first) {
            // The status field is written directly so that every downloader is in a non-IDLE state
            // and reset has something to undo.
            downloader.status = DownloadManager.DownloadStatus.DOWNLOADING;
        }
        DownloadManager.reset();
        FileDownloader[] second = downloaders();
        for (int i = 0; i < first.length; i++) {
            assertSame(first[i], second[i]);
            assertEquals(DownloadManager.DownloadStatus.IDLE, second[i].getStatus());
        }
    }
}
