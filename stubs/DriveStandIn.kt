// Stand-in for Google Drive: the folders under stubs/drive are Drive folders and their files Drive
// files, each with an id made from its path. It answers the Drive API v3 listing
// (www.googleapis.com/drive/v3/files?q='FOLDER' in parents&key=KEY; no key is refused), the folder
// pages that GoogleDriveSyncHelper.scanFilesViaHttp reads (drive.google.com/embeddedfolderview?id=FOLDER
// and /drive/folders/FOLDER) and the download URL that downloadDriveFile tries first
// (drive.usercontent.google.com/download?id=FILE).
package stubs

import java.io.File
import java.net.URLConnection
import java.security.MessageDigest

object DriveStandIn {
    private val root = File(StandIns.dir, "drive")
    private const val FOLDER = "application/vnd.google-apps.folder"

    /** The Drive id of a file or folder under stubs/drive, e.g. idOf("masjid"): 40 hex digits of its path's SHA-256. */
    fun idOf(relativePath: String): String =
        MessageDigest.getInstance("SHA-256").digest(relativePath.toByteArray()).joinToString("") { "%02x".format(it) }.take(40)

    private fun find(id: String?): File? = root.walkTopDown().drop(1).firstOrNull { idOf(it.relativeTo(root).path) == id }

    private fun children(folderId: String?): List<File>? = find(folderId)?.takeIf { it.isDirectory }?.listFiles()?.sortedBy { it.name }

    private fun mimeType(file: File) = if (file.isDirectory) FOLDER else URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"

    private fun html(body: String) = Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><body>$body</body></html>".toByteArray())

    private val notFound = Reply(404, "text/html", "<!DOCTYPE html><html><body>Not Found</body></html>".toByteArray())

    fun answer(host: String, path: String, query: Map<String, String>): Reply {
        when {
            host == "www.googleapis.com" && path == "/drive/v3/files" -> {
                if (query["key"].isNullOrBlank()) {
                    return Reply(403, mapOf("error" to mapOf("code" to 403, "message" to "The request is missing a valid API key.")))
                }
                val folderId = Regex("'([A-Za-z0-9_-]+)' in parents").find(query["q"].orEmpty())?.groupValues?.get(1)
                val files = children(folderId) ?: return Reply(404, mapOf("error" to mapOf("code" to 404, "message" to "File not found: $folderId.")))
                return Reply(200, mapOf("files" to files.map { mapOf("id" to idOf(it.relativeTo(root).path), "name" to it.name, "mimeType" to mimeType(it)) }))
            }
            host == "drive.google.com" && path == "/embeddedfolderview" -> {
                val files = children(query["id"]) ?: return notFound
                return html(files.joinToString("") {
                    val id = idOf(it.relativeTo(root).path)
                    val link = if (it.isDirectory) "https://drive.google.com/drive/folders/$id" else "https://drive.google.com/file/d/$id/view?usp=drive_web"
                    "<div class=\"flip-entry\"><a href=\"$link\"><div class=\"flip-entry-title\"><div class=\"entry-name\">${it.name}</div></div></a></div>"
                })
            }
            host == "drive.google.com" && path.startsWith("/drive/folders/") -> {
                val files = children(path.removePrefix("/drive/folders/")) ?: return notFound
                return html(files.filter { it.isFile }.joinToString("") { "<a href=\"/file/d/${idOf(it.relativeTo(root).path)}/view?usp=sharing\">${it.name}</a>" })
            }
            host == "drive.usercontent.google.com" && path == "/download" -> {
                val file = find(query["id"])?.takeIf { it.isFile } ?: return notFound
                return Reply(200, mimeType(file), file.readBytes())
            }
            else -> return notFound
        }
    }
}
