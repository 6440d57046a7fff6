/*
 * Shows the device's images, except GIFs, in a grid grouped by storage bucket, and lets the user
 * pick photos for two slots before returning to the previous screen. Picks live in static fields
 * of GalleryAdapter2: selectedUri and secondSelectedUri hold the current choice, while fallbackUri
 * and pendingUri hold the last confirmed one. confirmSelection copies the current picks into the
 * confirmed pair and finishes. A back press either restores the confirmed pair or, if nothing was
 * ever confirmed, closes MainView as well. onCreate queries MediaStore, builds the catalogs, and
 * filters them by the bucket names saved under "Catalogs"; refreshPhotoUris rebuilds the list when
 * that set changes and saves it again.
 */
package com.calroren.diana4

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.FileProvider
import base.BaseActivity
import app.filters.ButtonTints
import app.filters.GalleryAdapter
import app.filters.GalleryAdapter2
import app.filters.PhotoUtils
import app.filters.PickedImages
import app.filters.TutorialHider
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import kotlin.math.roundToInt

class GalleryView : BaseActivity() {
	lateinit var photoAdapter: GalleryAdapter2
	/**
	 * Set by createImageFile just before the camera starts, and read back in onActivityResult once
	 * the camera has written the file.
	 */
	lateinit var tempPhotoPath: String
	var catalogsOpen = false

	companion object {
		/**
		 * Assigned in onCreate, so it points at the most recently created gallery.
		 */
		var instance: GalleryView? = null
		/**
		 * Both slot flags are written only by confirmSelection.
		 */
		var rightSlotChanged = false
		var leftSlotChanged = false
		lateinit var confirmButton: ImageButton
		var activityCreated = false
		var catalogs = ArrayList<PickedImages>()
		/**
		 * onCreate replaces this with the same list object it hands to the adapter, so later code
		 * must mutate it in place rather than reassign it.
		 */
		var photoUris = ArrayList<Uri>()
		/**
		 * Stays true until confirmSelection runs, and onBackPressed uses it to choose between
		 * undoing a pick and leaving entirely.
		 */
		var selectingPhotos = true
		/**
		 * A val held in the companion object, so it outlives each activity instance. onCreate
		 * therefore merges saved names into it instead of replacing it.
		 */
		val selectedCatalogs = ArrayList<String>()

		/* Slides the tutorial out and remembers that it was seen */
		@JvmStatic
		fun hideTutorial(view: GalleryView) {
			// Slides the panel 125dp up and fades it out. TutorialHider runs only after the fade
			// ends.
			view.findViewById<FrameLayout>(R.id.tutorialView).animate().translationY(-PhotoUtils.dpToPx(125).toFloat())
			view.findViewById<FrameLayout>(R.id.tutorialView).animate().alpha(0f).withEndAction(TutorialHider(view))
			// Storing false stops showTutorial from showing the panel again and makes its delayed
			// auto-hide do nothing.
			val editor = view.getSharedPreferences("UserConfig", Context.MODE_PRIVATE).edit()
			editor.putBoolean("Tutorial_Gallery", false)
			editor.apply()
		}
	}

	public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == RESULT_CANCELED)
			return
		// The camera writes to the EXTRA_OUTPUT file and often returns no data intent.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// A media scan makes the new photo appear in MediaStore, so the next query in onCreate
			// also finds it.
			val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
			val f = File(tempPhotoPath)
			val contentUri = Uri.fromFile(f)
			mediaScanIntent.data = contentUri
			sendBroadcast(mediaScanIntent)
			// The new photo goes first: a new list is built with it at the front, then photoUris
			// is refilled in place so the adapter's list stays the same object.
			val sb = "file://$tempPhotoPath"
			val arr = ArrayList<Uri>()
			arr.add(Uri.parse(sb))
			arr.addAll(photoUris)
			photoUris.clear()
			photoUris.addAll(arr)
			photoAdapter.notifyDataSetChanged()
			Toast.makeText(this, "Successfully saved to: $tempPhotoPath", Toast.LENGTH_LONG).show()
			return
		}
	}

	override fun onBackPressed() {
		if (catalogsOpen)
			closeCatalogs()
		else
			if (!selectingPhotos) {
				// If the current picks differ from the confirmed pair, the back press undoes them:
				// it clears both slots, then selects the confirmed URIs again.
				backDispatcher.dispatchBack()
				if (GalleryAdapter2.selectedUri != GalleryAdapter2.fallbackUri ||
						GalleryAdapter2.secondSelectedUri != GalleryAdapter2.pendingUri) {
					/* Clean selection */
					GalleryAdapter2.selectedView?.let { GalleryAdapter2.clearSelected(it) }
					GalleryAdapter2.secondSelectedView?.let { GalleryAdapter2.clearSelected(it) }
					GalleryAdapter2.selectedView = null
					GalleryAdapter2.secondSelectedView = null
					GalleryAdapter2.selectedUri = null
					GalleryAdapter2.secondSelectedUri = null
					GalleryAdapter2.updateButtonVisibility()
					/* Retrieve new values */
					val ai: ImageView? = getTargetImageView(photoUris.indexOf(GalleryAdapter2.fallbackUri))
					val bi: ImageView? = getTargetImageView(photoUris.indexOf(GalleryAdapter2.pendingUri))
					if (ai != null && bi != null) {
						/* Now toggled according to img views */
						GalleryAdapter2.toggleSelection(GalleryAdapter2.fallbackUri!!, ai)
						GalleryAdapter2.toggleSelection(GalleryAdapter2.pendingUri!!, bi)
					} else {
						/* Not visible, however */
						GalleryAdapter2.selectedView = ai
						GalleryAdapter2.secondSelectedView = bi
						GalleryAdapter2.selectFirst(GalleryAdapter2.fallbackUri, ai)
						GalleryAdapter2.selectSecond(GalleryAdapter2.pendingUri, bi)
					}
				}
			}
			else {
				// Nothing was ever confirmed, so backing out also closes MainView.
				MainView.instance?.finish()
				finish()
			}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		instance = this
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		getActionBarHolder()?.hide()
		activityCreated = true
		setContentView(R.layout.gallery_view)
		/* Opening theme checkup + Tutorial checkup */
		run {
			val prefs = getSharedPreferences("UserConfig", Context.MODE_PRIVATE)
			// -1 means no theme has been chosen yet. The theme screen opens instead, and the
			// tutorial is not shown on this launch.
			if (prefs.getInt("ThemeColor", -1) == -1) {
				startActivity(Intent(this, RandomThemeOpening::class.java))
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
			} else {
				showTutorial()
			}
			// The value is the comma-joined list written by refreshPhotoUris. The default "-" adds
			// a single "-" name, which the pruning after the query removes unless a bucket has
			// that name.
			val s = prefs.getString("Catalogs", "-")!!
			for (it in s.split(',')) {
				if (it !in selectedCatalogs)
					selectedCatalogs.add(it)
			}
		}
		findViewById<Button>(R.id.gotIt).setOnClickListener {
			hideTutorial(this)
		}
		val metrics = DisplayMetrics()
		val wm = windowManager
		wm.defaultDisplay.getMetrics(metrics)
		val width = metrics.widthPixels
		val height = metrics.heightPixels
		val fixedSpacing: Float
		val container = findViewById<GridView>(R.id.container)
		// This is really the cell width: the gap is what is left of the screen width after three
		// cells, split between two gaps. For width 1080, a cell is 354.1, and (1080 - 1062.3) / 2
		// rounds to 9 px.
		fixedSpacing = width.toFloat()/3.05f
		fixedSpacing.let { newSpacing -> container.horizontalSpacing = ((width.toFloat()-newSpacing*3)/2.toFloat()).roundToInt() }
		fixedSpacing.let { newSpacing -> container.verticalSpacing = ((width.toFloat()-newSpacing*3)/2.toFloat()).roundToInt() }
		val p = container.layoutParams
		// The grid takes the screen height minus the height of the top bar.
		p.height = height - findViewById<android.widget.GridLayout>(R.id.upperGrid).layoutParams.height
		/* Dice button */
		findViewById<ImageButton>(R.id.rollDices).setOnClickListener {
			// The re-roll below rejects any pair that touches either current pick. With at least
			// four distinct photos, a pair that avoids both always exists.
			if (photoUris.size >= 4) {
				if (MainView.shuffleEnabled) {
					// Picks a filter at least two positions away from the current one. From 5, the
					// values 4, 5 and 6 are re-rolled.
					var newIndex: Int
					do {
						newIndex = (0 until MainView.items.size).random()
					} while (Math.abs(newIndex - MainView.selectedFilter) < 2)
					MainView.selectedFilter = newIndex
				}
				do {
					val firstIndex = (0 until photoUris.size).random()
					val secondIndex = (0 until photoUris.size).random()
					// Every accepted pair has distinct indices and leaves out both current picks,
					// so each unlocked slot always gets a new photo.
					if (firstIndex != secondIndex) {
						if (GalleryAdapter2.secondSelectedUri == photoUris[secondIndex] ||
								GalleryAdapter2.selectedUri == photoUris[secondIndex] ||
								GalleryAdapter2.secondSelectedUri == photoUris[firstIndex] ||
								GalleryAdapter2.selectedUri == photoUris[firstIndex]) continue
						// The first slot is re-rolled only while CustomCropper.upperUnlocked is
						// false, and the second only while bottomUnlocked is false.
						if (!CustomCropper.upperUnlocked) {
							GalleryAdapter2.clearSelected(GalleryAdapter2.selectedView)
							// getTargetImageView finds only the rows the grid has created, counted
							// from the first visible one. An off-screen photo gives null, so only
							// the URI is stored, with no view.
							val child: ImageView? = getTargetImageView(firstIndex)
							if (child != null)
								GalleryAdapter2.selectFirst(photoUris[firstIndex], child)
							else {
								GalleryAdapter2.selectedUri = photoUris[firstIndex]
								GalleryAdapter2.selectedView = null }
						}
						if (!CustomCropper.bottomUnlocked) {
							GalleryAdapter2.clearSelected(GalleryAdapter2.secondSelectedView)
							val child2: ImageView? = getTargetImageView(secondIndex)
							if (child2 != null)
								GalleryAdapter2.selectSecond(photoUris[secondIndex], child2)
							else {
								GalleryAdapter2.secondSelectedUri = photoUris[secondIndex]
								GalleryAdapter2.secondSelectedView = null }
						}
						// A dice roll confirms at once and closes the gallery.
						GalleryAdapter2.updateButtonVisibility()
						confirmSelection()
						break
					}
				} while (true)
			}
		}
		/* Camera */
		findViewById<ImageButton>(R.id.camera).setOnClickListener {
			val it: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

			// If the file cannot be created, the tap does nothing.
			val fs = try { createImageFile() } catch (e: IOException) { null }
			// Continue only if the File was successfully created
			if (fs != null) {
				// The authority string must match a FileProvider declared in the manifest, or
				// getUriForFile throws.
				val photoURI: Uri = FileProvider.getUriForFile(
						this,
						"com.example.diana4.fileprovider",
						fs)
				it.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
				try {
					// Request code 1 is the only code onActivityResult handles.
					startActivityForResult(it, 1)
				} catch (e: ActivityNotFoundException) {
					Toast.makeText(this, "Application not found", Toast.LENGTH_LONG).show()
				}
			}
		}
		/* Select, etc */
		findViewById<ImageButton>(R.id.confirm).setOnClickListener {
			confirmSelection()
		}
		confirmButton = findViewById<ImageButton>(R.id.confirm)
		/* Query all images except GIFs */
		val onlyEmpty = selectedCatalogs.size == 0
		// Catalogs are rebuilt on every create, so buckets that have disappeared vanish from the
		// list.
		catalogs.clear()
		val urls = ArrayList<Uri>()
		val projection = arrayOf(
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.SIZE
		)
		// Exclude GIF images.
		val selectionMimeType = "NOT " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
		// The loop runs once and fills the single placeholder with the GIF MIME type, which the
		// NOT clause excludes.
		val selectionArgs = Array<String?>(1) { "" }
		for (i in 0..0) {
			val mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif")
			selectionArgs[i] = mimeType
		}
		val queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
		val cursor: android.database.Cursor? = contentResolver.query(queryUri, projection, selectionMimeType, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC")
		if (cursor != null) {
			val data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
			val catalogName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
			val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
			while (cursor.moveToNext()) {
				try {
					// Zero-byte entries are skipped, and any row that throws is dropped by the
					// catch below.
					if (cursor.getString(sizeCol) == "0") continue
					val imageUri = Uri.parse("file://" + cursor.getString(data))
					val catName = cursor.getString(catalogName)
					// Images are grouped by bucket name. Rows come newest first, so the catalogs
					// are ordered by the newest image in each.
					if (catalogs.none { it.title == catName }) {
						val newImages = PickedImages()
						newImages.title = catName
						newImages.uris.add(imageUri)
						catalogs.add(newImages)
					} else {
						val index = catalogs.indexOfFirst { it.title == catName }
						catalogs[index].uris.add(imageUri)
					}
				} catch (e: Exception) {
					continue
				}
			}
			cursor.close()
			/* Auto-selection && post-query processing */
			val selectedInCatalog = if (!onlyEmpty) catalogs.count { it.title in selectedCatalogs } else 0
			/* Preselected if no saved catalogs */
			if (selectedInCatalog == 0 || onlyEmpty) {
				selectedCatalogs.clear()
				for (catalog in catalogs) {
					selectedCatalogs.add(catalog.title)
				}
			}
			// urls joins the chosen catalogs one after another, so it is newest first only within
			// each catalog.
			for (catalog in catalogs)
				if (catalog.title in selectedCatalogs) urls.addAll(catalog.uris)
			val allCatalogs = catalogs.map(PickedImages::title)
			// Saved names with no matching bucket are dropped, so the next save no longer stores
			// them.
			val catalogsToRemove = selectedCatalogs.filterNot { it in allCatalogs }
			selectedCatalogs.removeAll(catalogsToRemove)
		}
		photoUris = urls
		photoAdapter = GalleryAdapter2(this, urls, width)
		container.adapter = photoAdapter
		// The catalog panel starts one screen height below, out of view.
		findViewById<GridView>(R.id.catalogsContainer).translationY = height.toFloat()
		findViewById<GridView>(R.id.catalogsContainer).adapter = GalleryAdapter(this)
		ButtonTints.bindTintTouch(findViewById<ImageButton>(R.id.rollDices))
		ButtonTints.bindTintTouch(findViewById<ImageButton>(R.id.camera))
		ButtonTints.bindTintTouch(findViewById<ImageButton>(R.id.confirm))
		val uri = GalleryAdapter2.selectedUri
		// Scrolls the grid to the current first pick if it is in the list.
		if (uri != null && uri in photoUris)
			findViewById<GridView>(R.id.container).setSelection(photoUris.indexOf(GalleryAdapter2.selectedUri))
		GalleryAdapter2.updateButtonVisibility()
		findViewById<GridView>(R.id.catalogsContainer).setOnItemClickListener { _, _, _, _ -> closeCatalogs() }
		findViewById<ImageButton>(R.id.catalogTest).setOnClickListener {
			if (catalogsOpen) {
				closeCatalogs() }
			else {
				catalogsOpen = true
				findViewById<ImageButton>(R.id.catalogTest).imageTintList = ColorStateList.valueOf(MainView.accentColor)
				findViewById<GridView>(R.id.catalogsContainer).animate().translationY(0f)
			}
		}
	}

	/**
	 * Tint -1 is opaque white, which undoes the accent tint applied while the panel is open.
	 */
	fun closeCatalogs() {
		catalogsOpen = false
		findViewById<ImageButton>(R.id.catalogTest).imageTintList = ColorStateList.valueOf(-1)
		findViewById<GridView>(R.id.catalogsContainer).animate().translationY(MainView.contentHeight.toFloat())
	}

	/**
	 * The changed flags must be computed before the confirmed pair is overwritten, since they
	 * compare against it.
	 */
	fun confirmSelection() {
		leftSlotChanged = GalleryAdapter2.selectedUri != GalleryAdapter2.fallbackUri
		rightSlotChanged = GalleryAdapter2.secondSelectedUri != GalleryAdapter2.pendingUri
		GalleryAdapter2.fallbackUri = GalleryAdapter2.selectedUri
		GalleryAdapter2.pendingUri = GalleryAdapter2.secondSelectedUri
		// After this, a back press in a later gallery undoes changes instead of closing MainView.
		selectingPhotos = false
		finish()
	}

	/**
	 * Rebuilds photoUris from the chosen catalogs. Current picks from catalogs that were
	 * deselected are added at the end, second pick before first, so they stay in the list.
	 */
	fun refreshPhotoUris() {
		photoUris.clear()
		for (catalog in catalogs)
			if (catalog.title in selectedCatalogs) photoUris.addAll(catalog.uris)
		val secondSelectedUri: Uri? = GalleryAdapter2.secondSelectedUri
		if (secondSelectedUri != null) {
			if (secondSelectedUri !in photoUris) photoUris.add(secondSelectedUri) }
		val firstSelectedUri: Uri? = GalleryAdapter2.selectedUri
		if (firstSelectedUri != null && firstSelectedUri !in photoUris) photoUris.add(firstSelectedUri)
		/* Save catalogs */
		getSharedPreferences("UserConfig", Context.MODE_PRIVATE).edit().apply {
			val savedCatalogs = selectedCatalogs.joinToString(",")
			putString("Catalogs", savedCatalogs); apply()
		}
		photoAdapter.notifyDataSetChanged()
	}

	/**
	 * Every exit, including confirmSelection, uses the fade transition.
	 */
	override fun finish() { super.finish(); overridePendingTransition(R.anim.fade_in, R.anim.fade_out) }

	@Throws(IOException::class)
	fun createImageFile(): File {
		// Create an image file name
		val sdf = DateFormat.getDateInstance()
		val timeStamp: String = sdf.format(Date())
		val storageDir: File = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM)
		return File.createTempFile(
				"JPEG_${timeStamp}_", /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */).also { tempPhotoPath = it.absolutePath }
	}

	/**
	 * A GridView has children only for rows it has created, counted from the first visible
	 * position. With position 12 first visible, n = 14 gives child 2. Out of range, getChildAt
	 * returns null, and the exception this causes is caught, so the result is null.
	 */
	fun getTargetImageView(n: Int): ImageView? {
		return try {
			findViewById<GridView>(R.id.container).let { it.getChildAt(n - it.firstVisiblePosition) }.findViewById<ImageView>(R.id.target)
		} catch (e: Exception) {
			null
		}
	}

	fun showTutorial() {
		val prefs = getSharedPreferences("UserConfig", Context.MODE_PRIVATE)
		if (prefs.getBoolean("Tutorial_Gallery", true)) {
			// After 800 ms the panel slides in from 155dp above and fades in. Eight seconds after
			// that it hides itself, unless the user already dismissed it and hideTutorial stored
			// false.
			Handler().postDelayed({
				Handler().postDelayed({
					if (prefs.getBoolean("Tutorial_Gallery", true))
						hideTutorial(this)
				}, 8000)
				findViewById<FrameLayout>(R.id.tutorialView).translationY = -PhotoUtils.dpToPx(155).toFloat()
				findViewById<FrameLayout>(R.id.tutorialView).animate().translationY(0f)
				findViewById<FrameLayout>(R.id.tutorialView).animate().alpha(1f)
				findViewById<FrameLayout>(R.id.tutorialView).visibility = View.VISIBLE
			}, 800)
		}
	}
}
