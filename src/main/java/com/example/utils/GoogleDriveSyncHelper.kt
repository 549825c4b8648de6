/*
 * Turns a Google Drive folder reference into an ID, lists that folder's files, downloads them into
 * an app cache directory named "gdrive_media" and keeps that directory in order. Listing uses the
 * Drive v3 REST endpoint when an API key is given, or scrapes two Drive HTML pages; every scraped
 * match goes through addCandidate, which filters IDs and keeps one entry per ID. downloadDriveFile
 * tries a fixed list of URLs for the file's type, and downloadFromUrlWithRedirects follows
 * redirects and HTML confirmation pages for each one. detectAndCorrectFile then checks the bytes
 * and may rename or delete the file. Cached names begin with the Drive ID and an underscore, and
 * both cache-maintenance functions group files by that prefix to drop older copies.
 */
package com.example.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object GoogleDriveSyncHelper {
    private const val TAG = "GoogleDriveSyncHelper"
    /**
     * Extensions are stored in lowercase and are always compared against lowercased extensions.
     * The union in allExtensions decides whether a download keeps its own extension and whether
     * getCachedDriveMediaFiles lists a cached file.
     */
    private val imageExtensions = setOf("jpg", "jpeg", "png", "webp", "gif", "bmp")
    /**
     * downloadDriveFile uses this set to choose between the video and the image list of download
     * URLs.
     */
    internal val videoExtensions = setOf("mp4", "3gp", "mkv", "avi", "webm", "mov")
    internal val allExtensions = imageExtensions + videoExtensions

    /**
     * Extracts the raw Google Drive Folder ID from full share links or raw IDs.
     */
    fun extractFolderId(input: String): String {
        val trimmed = input.trim()
        // Empty or whitespace-only input gives a fixed default ID rather than an empty string, so
        // the functions this result is passed to never receive a blank folder ID from here.
        if (trimmed.isEmpty()) return "1psEY3xiqxkoDvHZnOrS-vs_wxpRtg8bm" // Default primary folder ID

        // Matches: https://drive.google.com/drive/folders/FOLDER_ID
        val regexFolder = Regex("""folders/([a-zA-Z0-9_-]+)""")
        val matchFolder = regexFolder.find(trimmed)
        if (matchFolder != null) return matchFolder.groupValues[1]

        // Matches: https://drive.google.com/file/d/FILE_ID/view
        val regexFile = Regex("""file/d/([a-zA-Z0-9_-]+)""")
        val matchFile = regexFile.find(trimmed)
        if (matchFile != null) return matchFile.groupValues[1]

        // Matches: https://drive.google.com/open?id=FILE_ID
        val regexIdParam = Regex("""[?&]id=([a-zA-Z0-9_-]+)""")
        val matchIdParam = regexIdParam.find(trimmed)
        if (matchIdParam != null) return matchIdParam.groupValues[1]

        // Matches generic: /d/FILE_ID
        val regexD = Regex("""/d/([a-zA-Z0-9_-]+)""")
        val matchD = regexD.find(trimmed)
        if (matchD != null) return matchD.groupValues[1]

        // Input that matches no pattern is returned as it stands after trimming, so " abc "
        // becomes "abc". Its characters are not checked.
        return trimmed // Assume raw ID
    }

    /**
     * Lists files in the folder (up to 100) via the Google Drive REST API v3.
     */
    suspend fun fetchFilesViaDriveApi(folderId: String, apiKey: String): List<DriveFileItem> = withContext(Dispatchers.IO) {
        // A blank key returns an empty list without any network call. Every failure below also
        // ends in an empty or partial list, so callers cannot tell a failure from an empty folder.
        if (apiKey.isBlank()) return@withContext emptyList()
        val result = mutableListOf<DriveFileItem>()
        try {
            // folderId and the key are put into the query without URL encoding. The query asks
            // only for children that are not trashed, with id, name and mimeType fields, at most
            // 100 per page. No page token is read, so only the first page is returned.
            val urlString = "https://www.googleapis.com/drive/v3/files?q='$folderId'+in+parents+and+trashed=false&fields=files(id,name,mimeType)&key=${apiKey.trim()}&pageSize=100"
            val conn = URL(urlString).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            // Connect and read timeouts are 10 seconds each, in milliseconds.
            conn.connectTimeout = 10000
            conn.readTimeout = 10000

            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val jsonString = conn.inputStream.bufferedReader().use { it.readText() }
                val rootObj = JSONObject(jsonString)
                val filesArray = rootObj.optJSONArray("files")
                if (filesArray != null) {
                    for (i in 0 until filesArray.length()) {
                        val item = filesArray.getJSONObject(i)
                        val id = item.optString("id")
                        val name = item.optString("name")
                        val mime = item.optString("mimeType")
                        // optString returns "" for a missing key, so an entry without an id or a
                        // name is skipped instead of causing an exception.
                        if (id.isNotEmpty() && name.isNotEmpty()) {
                            result.add(DriveFileItem(id, name, mime))
                        }
                    }
                }
                Log.d(TAG, "Fetched ${result.size} files via Drive API v3.")
            } else {
                Log.e(TAG, "Drive API v3 failed with HTTP code: ${conn.responseCode}")
                conn.errorStream?.close()
                conn.disconnect()
            }
        } catch (e: Exception) {
            // Network and JSON errors are only logged. Any items added before the exception stay
            // in the returned list.
            Log.e(TAG, "Error fetching from Drive API: ${e.message}")
        }
        result
    }

    /**
     * Scrapes folder listing directly via Google Drive HTTP pages as fallback.
     */
    suspend fun scanFilesViaHttp(folderId: String): List<DriveFileItem> = withContext(Dispatchers.IO) {
        val items = mutableListOf<DriveFileItem>()
        // items and seenIds are shared by both scraping stages and by the final fallback.
        // addCandidate consults seenIds, so the first name recorded for an ID is the one that is
        // kept.
        val seenIds = mutableSetOf<String>()

        // 1. Try the embeddedfolderview page
        try {
            val urlStr = "https://drive.google.com/embeddedfolderview?id=$folderId"
            val conn = URL(urlStr).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            // The embedded view page is requested with a desktop browser User-Agent header.
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
            
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val html = conn.inputStream.bufferedReader().use { it.readText() }
                
                // Regexes for embeddedfolderview
                val fileRegex = Regex("""/file/d/([a-zA-Z0-9_-]{15,})[^"]*".*?class="[^"]*entry-name[^"]*">([^<]+)<""", RegexOption.DOT_MATCHES_ALL)
                fileRegex.findAll(html).forEach { match ->
                    val id = match.groupValues[1]
                    val name = match.groupValues[2]
                    // The folder's own ID can appear in the page, so it is skipped and not listed
                    // as one of its files.
                    if (id != folderId) addCandidate(seenIds, items, id, name)
                }
                
                // Bare links are read only when the named pass found nothing. These entries get no
                // name, so addCandidate names them by their ID.
                if (items.isEmpty()) {
                    val simpleRegex = Regex("""/file/d/([a-zA-Z0-9_-]{15,})""")
                    simpleRegex.findAll(html).forEach { match ->
                        val id = match.groupValues[1]
                        if (id != folderId) addCandidate(seenIds, items, id)
                    }
                }
            } else {
                conn.errorStream?.close()
                conn.disconnect()
            }
        } catch (t: Throwable) {
            Log.e(TAG, "HTTP embeddedfolderview scan error: ${t.message}")
        }

        // The second stage runs only when the first produced no items, so results from the two
        // pages are never mixed.
        if (items.isNotEmpty()) {
            Log.d(TAG, "Scanned ${items.size} files via HTTP embeddedfolderview.")
            return@withContext items
        }

        // 2. Try directly fetching the folder page with a mobile user-agent
        try {
            val urlStr = "https://drive.google.com/drive/folders/$folderId?usp=sharing"
            val conn = URL(urlStr).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            // The folder page is requested with a mobile browser User-Agent header.
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36")
            
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val html = conn.inputStream.bufferedReader().use { it.readText() }
                
                // Match file/d/ links formats like:
                // <a href="/file/d/FILE_ID/view?usp=sharing" ...>FILE_NAME</a>
                val mobileLinkRegex = Regex("""/file/d/([a-zA-Z0-9_-]{15,})[^">]*"[^>]*>([^<]+)""", RegexOption.IGNORE_CASE)
                mobileLinkRegex.findAll(html).forEach { match ->
                    val id = match.groupValues[1]
                    val name = match.groupValues[2]
                    if (id != folderId) addCandidate(seenIds, items, id, name)
                }
                
                // Match data arrays containing file/d/ etc:
                // ["FILE_ID",["FILE_NAME","application/pdf"...
                val jsonPattern = Regex("""\["([a-zA-Z0-9_-]{15,})",\["([^"\\]+(?:\\.[^"\\]+)*)"""")
                jsonPattern.findAll(html).forEach { match ->
                    val id = match.groupValues[1]
                    val name = match.groupValues[2]
                    if (id != folderId) addCandidate(seenIds, items, id, name)
                }
                
                // Fall back to bare /file/d/ links without names
                if (items.isEmpty()) {
                    val idPattern = Regex("""/file/d/([a-zA-Z0-9_-]{15,})""")
                    idPattern.findAll(html).forEach { match ->
                        val id = match.groupValues[1]
                        if (id != folderId) addCandidate(seenIds, items, id)
                    }
                }
                
                // Try another approach parsing data-id
                if (items.isEmpty()) {
                    val dataIdPattern = Regex("""data-id="([a-zA-Z0-9_-]{15,})"""")
                    dataIdPattern.findAll(html).forEach { match ->
                        val id = match.groupValues[1]
                        if (id != folderId) addCandidate(seenIds, items, id)
                    }
                }
            } else {
                conn.errorStream?.close()
                conn.disconnect()
            }
        } catch (t: Throwable) {
            Log.e(TAG, "HTTP direct folder HTML scan error: ${t.message}")
        }

        // Fallback if no records could be scraped: Treat folderId as potential direct media item!
        if (items.isEmpty() && folderId.length >= 15 && !folderId.contains("/")) {
            addCandidate(seenIds, items, folderId, "Drive_Media_$folderId")
        }

        Log.d(TAG, "Scanned ${items.size} files via HTTP direct folder.")
        items
    }

    /**
     * WebView-based scanning is not implemented; always returns an empty list.
     */
    suspend fun scanFilesViaWebView(context: Context, folderId: String): List<DriveFileItem> = emptyList()

    /**
     * Downloads a Google Drive file directly to the local Android cache folder.
     */
    suspend fun downloadDriveFile(context: Context, driveId: String, fileName: String): File? = withContext(Dispatchers.IO) {
        // Every function that reads or writes the cache uses this same subdirectory of the app
        // cache.
        val cacheDir = File(context.cacheDir, "gdrive_media")
        if (!cacheDir.exists()) cacheDir.mkdirs()

        // Each character other than letters, digits, '.', '_' and '-' becomes '_'. "My photo
        // (1).JPG" becomes "My_photo__1_.JPG", and the next line gives cleanExt "jpg". A name with
        // no dot gives an empty cleanExt.
        val safeName = fileName.replace(Regex("[^a-zA-Z0-9._-]"), "_")
        val cleanExt = safeName.substringAfterLast('.', "").lowercase(Locale.getDefault())
        val isVideo = videoExtensions.contains(cleanExt)

        // 1. Reuse an already cached file for this Drive ID if one passes verification.
        val existingFiles = cacheDir.listFiles()?.filter { it.isFile && it.name.startsWith("${driveId}_") && it.length() > 2048L }
        if (!existingFiles.isNullOrEmpty()) {
            for (file in existingFiles) {
                val corrected = detectAndCorrectFile(file)
                if (corrected != null && corrected.exists()) {
                    Log.d(TAG, "Reusing existing cached file: ${corrected.name}")
                    return@withContext corrected
                }
            }
        }

        // Include Drive ID in filename to avoid name collisions between different files
        val outputName = if (allExtensions.contains(cleanExt)) "${driveId}_$safeName" else "${driveId}_${safeName}.jpg"
        val outputFile = File(cacheDir, outputName)

        // Build download candidate URLs based on file type
        val candidateUrls = if (isVideo) {
            listOf(
                "https://drive.usercontent.google.com/download?id=$driveId&export=download&confirm=t",
                "https://drive.google.com/uc?export=download&id=$driveId&confirm=t",
                "https://docs.google.com/uc?export=download&id=$driveId&confirm=t",
                "https://drive.google.com/uc?export=download&confirm=no_antivirus&id=$driveId"
            )
        } else {
            listOf(
                "https://drive.usercontent.google.com/download?id=$driveId&export=download&confirm=t",
                "https://drive.google.com/uc?export=download&id=$driveId&confirm=t",
                "https://lh3.googleusercontent.com/d/$driveId=s2048",
                "https://drive.google.com/uc?export=view&id=$driveId",
                "https://drive.google.com/thumbnail?id=$driveId&sz=w2048"
            )
        }

        // Each candidate writes to the same outputFile, overwriting any earlier attempt. The first
        // one that reports success, is larger than 2048 bytes and passes verification is returned.
        // An exception only moves on to the next URL.
        for (downloadUrl in candidateUrls) {
            try {
                Log.d(TAG, "Attempting download for $driveId ($fileName) from $downloadUrl")
                val success = downloadFromUrlWithRedirects(downloadUrl, outputFile)
                if (success && outputFile.exists() && outputFile.length() > 2048L) {
                    // Inspect file headers, verify type matches, correct extension
                    val verified = detectAndCorrectFile(outputFile)
                    if (verified != null && verified.exists()) {
                        Log.d(TAG, "Successfully downloaded & verified: ${verified.name} (${verified.length()} bytes)")
                        return@withContext verified
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Download attempt error for $driveId: ${e.message}")
            }
        }
        // Null means every candidate URL failed.
        return@withContext null
    }

    /**
     * Makes at most maxRedirects requests. redirectCount is increased both for a manual redirect
     * and for a followed confirmation link, and with the default of 5, five hops without reaching
     * a body return false. It returns true only when the body was saved and is larger than 2048
     * bytes.
     */
    private fun downloadFromUrlWithRedirects(urlString: String, outputFile: File, maxRedirects: Int = 5): Boolean {
        var currentUrl = urlString
        var redirectCount = 0

        while (redirectCount < maxRedirects) {
            var conn: HttpURLConnection? = null
            try {
                conn = URL(currentUrl).openConnection() as HttpURLConnection
                // HttpURLConnection follows same-protocol redirects by itself. The manual branch
                // below therefore sees only the ones it does not follow, such as a switch between
                // http and https.
                conn.instanceFollowRedirects = true
                conn.connectTimeout = 15000
                conn.readTimeout = 25000
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                conn.setRequestProperty("Accept", "*/*")

                val code = conn.responseCode
                // HttpURLConnection has no named constants for 307 and 308, so they are written as
                // numbers.
                if (code == HttpURLConnection.HTTP_MOVED_TEMP || 
                    code == HttpURLConnection.HTTP_MOVED_PERM || 
                    code == HttpURLConnection.HTTP_SEE_OTHER || 
                    code == 307 || code == 308) {
                    val loc = conn.getHeaderField("Location")
                    // A redirect status with no Location header falls through to the status check
                    // below and returns false, because 3xx is outside 200..299.
                    if (!loc.isNullOrBlank()) {
                        currentUrl = loc
                        redirectCount++
                        conn.disconnect()
                        continue
                    }
                }

                // Any other non-2xx status gives up on this URL, and the caller then tries its
                // next candidate.
                if (code !in 200..299) {
                    conn.disconnect()
                    return false
                }

                // A missing Content-Type becomes "", which sends the response down the binary
                // branch.
                val contentType = conn.contentType?.lowercase(Locale.getDefault()) ?: ""
                if (contentType.contains("text/html")) {
                    // The whole HTML body is read into memory so that it can be searched for a
                    // confirmation link.
                    val responseBytes = conn.inputStream.use { it.readBytes() }
                    val html = if (responseBytes.isNotEmpty()) String(responseBytes, Charsets.UTF_8) else ""
                    val lowerHtml = html.lowercase(Locale.getDefault())
                    
                    // Parse HTML anchor href="...&confirm=..."
                    val confirmRegex = Regex("""href="([^"]*(?:confirm=|export=download)[^"]*)"""", RegexOption.IGNORE_CASE)
                    var confirmMatch = confirmRegex.find(html)

                    if (confirmMatch == null) {
                        // Check relative /uc? link
                        val ucRegex = Regex("""href="(/uc\?[^"]+)"""", RegexOption.IGNORE_CASE)
                        confirmMatch = ucRegex.find(html)
                        if (confirmMatch == null) {
                            val actionRegex = Regex("""action="([^"]*confirm=[^"]*)"""", RegexOption.IGNORE_CASE)
                            confirmMatch = actionRegex.find(html)
                            if (confirmMatch == null) {
                                // Fallback scanning link ID uc-download-link
                                val idRegex = Regex("""id="uc-download-link"[^>]*href="([^"]+)"""", RegexOption.IGNORE_CASE)
                                confirmMatch = idRegex.find(html)
                            }
                        }
                    }

                    if (confirmMatch != null && redirectCount < maxRedirects) {
                        // Attribute values carry "&amp;", which must become "&" for the query to
                        // work. Relative paths are resolved against drive.google.com.
                        var confirmUrl = confirmMatch.groupValues[1].replace("&amp;", "&")
                        if (confirmUrl.startsWith("/")) {
                            confirmUrl = "https://drive.google.com$confirmUrl"
                        }
                        Log.d(TAG, "Extracted Google Drive HTML confirm download URL: $confirmUrl")
                        currentUrl = confirmUrl
                        redirectCount++
                        conn.disconnect()
                        continue
                    } else if (lowerHtml.contains("<html") || lowerHtml.contains("<!doctype")) {
                        Log.w(TAG, "URL $urlString returned HTML page instead of media binary")
                        conn.disconnect()
                        return false
                    } else {
                        // Body contains no HTML markup; save it as media
                        FileOutputStream(outputFile).use { outStream ->
                            outStream.write(responseBytes)
                        }
                        conn.disconnect()
                        return outputFile.exists() && outputFile.length() > 2048L
                    }
                } else {
                    // Delivering binary data directly
                    conn.inputStream.use { input ->
                        FileOutputStream(outputFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    // Binary bodies are streamed straight to disk with copyTo and not held in
                    // memory. A file of 2048 bytes or less counts as a failure even though it was
                    // written.
                    conn.disconnect()
                    return outputFile.exists() && outputFile.length() > 2048L
                }
            } catch (e: Exception) {
                // Any exception ends this URL with false, and the caller treats it like any other
                // failed candidate.
                conn?.disconnect()
                Log.e(TAG, "Network error during downloadFromUrlWithRedirects: ${e.message}")
                return false
            }
        }
        // The loop ran out of hops, so the URL is treated as failed.
        return false
    }

    /**
     * Detects file header to verify the actual media format, renaming extension if required.
     */
    fun detectAndCorrectFile(file: File): File? {
        // Files under 512 bytes are deleted and rejected. For a file that does not exist, the
        // delete has no effect.
        if (!file.exists() || file.length() < 512L) {
            file.delete()
            return null
        }
        // Only the first 128 bytes are inspected. Any bytes the single read does not fill stay
        // zero.
        val buffer = ByteArray(128)
        try {
            FileInputStream(file).use { input ->
                input.read(buffer)
            }
        } catch (e: Exception) {
            // A file that cannot be read is returned unchecked rather than deleted.
            return file
        }

        // The header is decoded with the platform default charset and lowercased. Any of the four
        // substrings anywhere in the first 128 bytes causes the file to be deleted.
        val headerString = String(buffer).lowercase(Locale.getDefault())
        if (headerString.contains("<!doctype") || headerString.contains("<html") || headerString.contains("access denied") || headerString.contains("error")) {
            Log.w(TAG, "File ${file.name} is an HTML/error page. Deleting.")
            file.delete()
            return null
        }

        // Check magic bytes
        val b0 = buffer[0].toInt() and 0xFF
        val b1 = buffer[1].toInt() and 0xFF
        val b2 = buffer[2].toInt() and 0xFF
        val b3 = buffer[3].toInt() and 0xFF

        val currentExt = file.extension.lowercase(Locale.getDefault())

        val isJpg = b0 == 0xFF && b1 == 0xD8 && b2 == 0xFF
        val isPng = b0 == 0x89 && b1 == 0x50 && b2 == 0x4E && b3 == 0x47
        // WebP and AVI share the same four opening bytes of the RIFF container and are told apart
        // by the four-character form type at offset 8.
        val isWebp = b0 == 0x52 && b1 == 0x49 && b2 == 0x46 && b3 == 0x46 && String(buffer, 8, 4, Charsets.US_ASCII) == "WEBP"
        val isGif = b0 == 0x47 && b1 == 0x49 && b2 == 0x46
        // MP4 normally has 'ftyp' at offset 4, or can just contain common atoms
        val ftypString = String(buffer, 4, 4, Charsets.US_ASCII)
        // The box type sits at bytes 4 to 7, after a 4-byte box size, so any of these three types
        // at that offset is treated as MP4.
        val isMp4 = ftypString == "ftyp" || ftypString == "moov" || ftypString == "mdat"
        // MKV has magic 1A 45 DF A3
        val isMkv = b0 == 0x1A && b1 == 0x45 && b2 == 0xDF && b3 == 0xA3
        val isAvi = b0 == 0x52 && b1 == 0x49 && b2 == 0x46 && b3 == 0x46 && String(buffer, 8, 4, Charsets.US_ASCII) == "AVI "

        // The checks are tested in a fixed order and the first one that holds sets the extension.
        var detectedExt: String? = null
        if (isJpg) detectedExt = "jpg"
        else if (isPng) detectedExt = "png"
        else if (isWebp) detectedExt = "webp"
        else if (isGif) detectedExt = "gif"
        else if (isMp4) detectedExt = "mp4"
        else if (isMkv) detectedExt = "mkv"
        else if (isAvi) detectedExt = "avi"

        // Fallback to BitmapFactory decoding options
        if (detectedExt == null) {
            // inJustDecodeBounds makes decodeFile read only the header and fill outWidth,
            // outHeight and outMimeType without allocating pixels. Positive dimensions mean the
            // image can be decoded.
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            try {
                BitmapFactory.decodeFile(file.absolutePath, opts)
                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    val mime = opts.outMimeType?.lowercase(Locale.getDefault()) ?: ""
                    // Any other decodable type maps to "jpg". For example, outMimeType "image/bmp"
                    // gives "jpg".
                    detectedExt = when {
                        mime.contains("png") -> "png"
                        mime.contains("webp") -> "webp"
                        mime.contains("gif") -> "gif"
                        else -> "jpg"
                    }
                }
            } catch (e: Exception) {
                // ignore unreadable media with bitmap factory
            }
        }

        if (detectedExt != null) {
            // Only the last extension is replaced. "<id>_photo.png" holding JPEG bytes becomes
            // "<id>_photo.jpg", keeping the Drive ID prefix.
            if (currentExt != detectedExt) {
                val targetFile = File(file.parentFile, "${file.nameWithoutExtension}.$detectedExt")
                // If renameTo fails, the original file is returned with its old extension.
                if (file.renameTo(targetFile)) {
                    Log.d(TAG, "Renamed media file from ${file.name} to ${targetFile.name}")
                    return targetFile
                }
            }
            return file
        }

        // If magic check fails but we know it's a media file and is large enough, keep it
        if (allExtensions.contains(currentExt) && file.length() > 20000L) {
            return file
        }

        // Callers must not use the passed File after a null result, because it has been deleted.
        Log.w(TAG, "File ${file.name} is not recognized as valid media. Deleting.")
        file.delete()
        return null
    }

    /**
     * Deletes cached files whose Drive IDs are no longer active, and older duplicates per Drive ID.
     */
    fun cleanStaleCachedFiles(context: Context, activeDriveIds: Set<String>) {
        val cacheDir = File(context.cacheDir, "gdrive_media")
        // A missing cache directory means there is nothing to clean.
        if (!cacheDir.exists() || !cacheDir.isDirectory) return

        val cachedFiles = cacheDir.listFiles() ?: return

        // 1. If no active IDs filtered are provided, clear EVERYTHING in gdrive_media cache completely
        if (activeDriveIds.isEmpty()) {
            Log.d(TAG, "Active Drive IDs set is empty. Purging all cached files in gdrive_media.")
            for (file in cachedFiles) {
                if (file.isFile) {
                    try { file.delete() } catch (e: Exception) {}
                }
            }
            return
        }

        val idToFiles = mutableMapOf<String, MutableList<File>>()

        // 2. Identify and match any files no longer in the Google Drive ID list
        for (file in cachedFiles) {
            if (file.isFile) {
                // Active IDs are first matched by name prefix, because an ID may contain '_'
                // itself and then the text before the first '_' would not be the whole ID. Only
                // then is that text compared with the set. find returns the first match in the
                // set's iteration order.
                val matchedId = activeDriveIds.find { id -> 
                    file.name.startsWith(id + "_") || file.name.startsWith(id + ".") || file.name == id 
                } ?: file.name.substringBefore("_", "").let { extracted ->
                    if (extracted.isNotEmpty() && activeDriveIds.contains(extracted)) extracted else null
                }
                
                // Files that match no active ID are deleted. Matched files are grouped by ID so
                // duplicates can be removed in the next step.
                if (matchedId == null) {
                    // This file's Drive ID is NOT in the latest downloaded Google Drive file list anymore!
                    // Delete it instantly to prevent storage clog.
                    Log.d(TAG, "Deleting stale cached file no longer in Google Drive: ${file.name}")
                    try { file.delete() } catch (e: Exception) {}
                } else {
                    idToFiles.getOrPut(matchedId) { mutableListOf() }.add(file)
                }
            }
        }

        // 3. Clean up duplicates for the same drive ID, keeping the newest
        for ((driveId, files) in idToFiles) {
            if (files.size > 1) {
                // Files are sorted newest first by lastModified, and only index 0 survives. For
                // files with timestamps 300, 200 and 100, the 200 and 100 copies are deleted.
                val sorted = files.sortedByDescending { it.lastModified() }
                for (i in 1 until sorted.size) {
                    Log.d(TAG, "Deleting duplicate cached file for driveId $driveId: ${sorted[i].name}")
                    try { sorted[i].delete() } catch (e: Exception) {}
                }
            }
        }
    }

    /**
     * Collects active cached downloaded media files.
     */
    fun getCachedDriveMediaFiles(context: Context): List<File> {
        val cacheDir = File(context.cacheDir, "gdrive_media")
        if (!cacheDir.exists() || !cacheDir.isDirectory) return emptyList()
        
        val allFiles = cacheDir.listFiles() ?: return emptyList()
        
        val seenDriveIds = mutableMapOf<String, MutableList<File>>()
        val resultList = mutableListOf<File>()
        
        for (file in allFiles) {
            // Files of 2048 bytes or less are skipped but not deleted.
            if (file.isFile && file.length() > 2048L) {
                // Reading the cache changes it: detectAndCorrectFile may rename a file or delete
                // it before it is listed.
                val corrected = detectAndCorrectFile(file)
                if (corrected != null && corrected.exists()) {
                    val ext = corrected.extension.lowercase(Locale.getDefault())
                    if (allExtensions.contains(ext)) {
                        // We can identify if the file is from Google Drive by standard 15-60 char Drive IDs starting at the beginning of the file name
                        val driveIdPart = corrected.name.substringBefore("_", "")
                        if (driveIdPart.length in 15..60) {
                            seenDriveIds.getOrPut(driveIdPart) { mutableListOf() }.add(corrected)
                        } else {
                            // Standalone local media file in gdrive_media cache folder
                            resultList.add(corrected)
                        }
                    }
                }
            }
        }
        
        for ((_, duplicates) in seenDriveIds) {
            // The copy with the greatest lastModified is listed and the rest of its group are
            // deleted at once.
            val latest = duplicates.maxByOrNull { it.lastModified() } ?: duplicates.first()
            resultList.add(latest)
            for (dup in duplicates) {
                if (dup != latest) {
                    // Delete duplicate cache files instantly
                    try { dup.delete() } catch (e: Exception) {}
                }
            }
        }
        
        // Sorting by name keeps the order the same between calls and puts Drive files in order of
        // their ID prefix.
        return resultList.sortedBy { it.name }
    }

    /**
     * IDs are trimmed and accepted only if they are 15 to 60 characters long, contain no '/', '?'
     * or '&', and have not been seen before. Otherwise the call does nothing. No MIME type is
     * recorded for scraped items.
     */
    private fun addCandidate(seenIds: MutableSet<String>, items: MutableList<DriveFileItem>, id: String, rawName: String = "") {
        val cleanId = id.trim()
        if (cleanId.length in 15..60 && !cleanId.contains("/") && !cleanId.contains("?") && !cleanId.contains("&") && !seenIds.contains(cleanId)) {
            seenIds.add(cleanId)
            var name = rawName.trim()
            // Unescape backslash-escaped quotes and backslashes
            name = name.replace("\\" + "\"", "\"").replace("\\\\", "\\")
            // A blank name, or one equal to the ID, falls back to the ID. For example, rawName ""
            // gives the name "<id>".
            val finalName = if (name.isNotBlank() && name != cleanId) name else cleanId
            items.add(DriveFileItem(cleanId, finalName))
        }
    }
}
