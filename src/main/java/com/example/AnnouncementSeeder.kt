/*
 * Seeds a starting set of announcements: as a collector of the announcement list, it inserts three
 * entries with priorities 1 to 3 through the view model's dao, and only when an emitted list is
 * empty.
 */
package com.example

import com.example.data.Announcement
import kotlinx.coroutines.flow.FlowCollector

class AnnouncementSeeder(private val viewModel: MainViewModel) : FlowCollector<List<Announcement>> {
    override suspend fun emit(value: List<Announcement>) {
        // An empty emission triggers seeding; any non-empty list, even one with a single item, is
        // left untouched.
        if (value.isEmpty()) {
            viewModel.dao.insertAnnouncement(
                Announcement(
                    text = "Selamat Datang di Masjid Al-Hidayah. Jaga ketertiban dan ketenangan jamaah.",
                    priority = 1
                )
            )
            viewModel.dao.insertAnnouncement(
                Announcement(
                    text = "Pastikan saf lurus dan rapat untuk kesempurnaan sholat.",
                    priority = 2
                )
            )
            viewModel.dao.insertAnnouncement(
                Announcement(
                    text = "Silakan bersedekah melalui kontak QR Code masjid untuk pembangunan dan dakwah.",
                    priority = 3
                )
            )
        }
    }
}
