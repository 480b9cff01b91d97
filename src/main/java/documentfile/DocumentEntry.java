package documentfile;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * A file or folder reached through the Storage Access Framework: a document in a tree that the
 * user granted (see BillingBase, the tree-backed kind). Entries are looked up by display name and
 * created through the documents provider.
 */
public abstract class DocumentEntry {
	protected final DocumentEntry parent;

	protected DocumentEntry(DocumentEntry parent) {
		this.parent = parent;
	}

	/**
	 * The entry for the root of a granted tree, or for the document a tree URI points into. Null
	 * for a URI that is not a tree URI.
	 */
	public static BillingBase fromTreeUri(Context context, Uri treeUri) {
		if (context == null || treeUri == null) {
			return null;
		}
		String documentId;
		try {
			documentId = DocumentsContract.isDocumentUri(context, treeUri)
					? DocumentsContract.getDocumentId(treeUri)
					: DocumentsContract.getTreeDocumentId(treeUri);
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (documentId == null) {
			return null;
		}
		Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
		if (documentUri == null) {
			return null;
		}
		return new BillingBase(null, context, documentUri, 0);
	}

	public DocumentEntry getParentFile() {
		return parent;
	}

	public abstract Uri getUri();

	public abstract String getName();

	public abstract boolean isDirectory();

	public abstract boolean isFile();

	public abstract boolean exists();

	public abstract boolean canWrite();

	public abstract boolean delete();

	public abstract DocumentEntry[] listFiles();

	public abstract DocumentEntry createFile(String mimeType, String displayName);

	public abstract DocumentEntry createDirectory(String displayName);

	/** A usable entry: it has a URI and the document still exists. */
	public boolean isValid() {
		return getUri() != null && exists();
	}

	/** The direct child whose display name is displayName, or null. */
	public DocumentEntry findFile(String displayName) {
		DocumentEntry[] children = listFiles();
		if (children == null) {
			return null;
		}
		for (DocumentEntry child : children) {
			if (displayName != null && displayName.equals(child.getName())) {
				return child;
			}
		}
		return null;
	}
}
