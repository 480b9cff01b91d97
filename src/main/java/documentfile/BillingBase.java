package documentfile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.bumptech.glide.PlatformHelpers;

import java.util.ArrayList;

/**
 * A DocumentEntry inside a tree the user granted: the document's context, its URI and its kind
 * (0 for a document reached through a tree URI). Its answers come from the documents provider's
 * columns (mime type, flags) and its children from the tree's child-documents query.
 */
public class BillingBase extends DocumentEntry {
	public final Context context;
	public Uri uri;
	public final int type;

	public BillingBase(Context context, Uri uri, int type) {
		this(null, context, uri, type);
	}

	public BillingBase(DocumentEntry parent, Context context, Uri uri, int type) {
		super(parent);
		this.context = context;
		this.uri = uri;
		this.type = type;
	}

	@Override
	public Uri getUri() {
		return uri;
	}

	@Override
	public String getName() {
		return PlatformHelpers.queryString(context, uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
	}

	private String mimeType() {
		return PlatformHelpers.queryString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE);
	}

	@Override
	public boolean isDirectory() {
		return DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType());
	}

	@Override
	public boolean isFile() {
		String type = mimeType();
		return !DocumentsContract.Document.MIME_TYPE_DIR.equals(type) && !TextUtils.isEmpty(type);
	}

	@Override
	public boolean exists() {
		return PlatformHelpers.queryString(context, uri, DocumentsContract.Document.COLUMN_DOCUMENT_ID) != null;
	}

	@Override
	public boolean canWrite() {
		return PlatformHelpers.canWrite(context, uri);
	}

	@Override
	public boolean delete() {
		try {
			return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public DocumentEntry[] listFiles() {
		ContentResolver resolver = context.getContentResolver();
		Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
		ArrayList<DocumentEntry> results = new ArrayList<>();
		Cursor c = null;
		try {
			c = resolver.query(childrenUri, new String[] { DocumentsContract.Document.COLUMN_DOCUMENT_ID }, null, null, null);
			while (c != null && c.moveToNext()) {
				Uri childUri = DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0));
				results.add(new BillingBase(this, context, childUri, type));
			}
		} catch (Exception e) {
			// an unreadable folder lists as empty
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return results.toArray(new DocumentEntry[0]);
	}

	@Override
	public DocumentEntry createFile(String mimeType, String displayName) {
		try {
			Uri result = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
			return result != null ? new BillingBase(this, context, result, type) : null;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public DocumentEntry createDirectory(String displayName) {
		return createFile(DocumentsContract.Document.MIME_TYPE_DIR, displayName);
	}
}
