/*
 * Gathers reflection helpers for resolving and comparing generic types, plus UI helpers sharing
 * one progress dialog. getSupertype checks the class relation, gets the generic form of a
 * supertype from getGenericSupertype and passes it to resolveType. resolveType replaces type
 * variables with arguments taken from the context type, recursing through arrays, parameterized
 * types and wildcards and rebuilding only changed parts with gson's internal type classes.
 * showScanProgress, showWaitProgress and dismissProgress all act on the shared progressDialog
 * field, so a dialog left by one is reused or blocks the other.
 */
package app.coroutine

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import app.callblock.listeners.DialogButtonClickListener
import com.pelsavio.callblock.ui.CallblockHistoryActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.Arrays
import java.util.HashMap
import java.util.NoSuchElementException

object CertHolder {

    /**
     * Shared empty array used as the lower bounds of wildcards that resolveType rebuilds from an
     * upper bound.
     */
    @JvmField
    val EMPTY_TYPES = arrayOf<Type>()

    @JvmField
    val typeCache = androidx.emoji2.text.SimpleJobs(9)

    /**
     * pinChars refers to this same array, so a character changed through either field changes
     * both.
     */
    @JvmField
    val certPassword = charArrayOf('p', 'l', 'a', 'c', 'e', 'h', 'o', 'l', 'd', 'e', 'r')

    /** Password of the pinned-certificate keystores (raw/pin, raw/oldpin): the same characters. */
    @JvmField
    val pinChars: CharArray = certPassword

    /**
     * Single dialog shared by the progress helpers; null means none is held.
     */
    @JvmField
    var progressDialog: ProgressDialog? = null

    /**
     * A wildcard context is first replaced by its first upper bound. Example: contextType
     * ArrayList<String>, contextClass ArrayList, supertype Collection; getGenericSupertype yields
     * Collection<E> with E from List, and resolveType maps that E through ArrayList's List<E> to
     * String, giving Collection<String>. A fresh map per call keeps resolution state from leaking
     * between calls.
     */
    @JvmStatic
    fun getSupertype(contextType: Type, contextClass: Class<*>, supertype: Class<*>?): Type? {
        var _contextType = contextType
        if (_contextType is WildcardType) {
            _contextType = _contextType.upperBounds[0]
        }
        com.bumptech.glide.CommonHelpers.checkArgument(supertype!!.isAssignableFrom(contextClass))
        return resolveType(
            _contextType,
            contextClass,
            getGenericSupertype(_contextType, contextClass, supertype),
            HashMap()
        )
    }

    /**
     * Loops so that a variable resolving to another variable is resolved again; every other shape
     * returns after one pass. map stores results per variable, and Void.TYPE marks one in
     * progress, so meeting it again returns the variable itself instead of recursing forever. Only
     * the first variable of the chain, typeVariable, gets the final result stored.
     */
    @JvmStatic
    fun resolveType(contextType: Type, contextClass: Class<*>, type: Type?, map: HashMap<TypeVariable<*>?, Type?>): Type? {
        var toCheck = type
        var typeVariable: TypeVariable<*>? = null
        while (true) {
            if (toCheck is TypeVariable<*>) {
                val variable: TypeVariable<*> = toCheck
                val type2 = map[variable]
                if (type2 != null) {
                    return if (type2 === Void.TYPE) toCheck else type2
                }
                map[variable] = Void.TYPE
                if (typeVariable == null) {
                    typeVariable = variable
                }
                // Only variables declared by a class are resolved from the context; those of
                // methods or constructors stay as they are.
                val declaration = variable.getGenericDeclaration()
                if (declaration is Class<*>) {
                    toCheck = getGenericSupertype(contextType, contextClass, declaration)
                    if (toCheck is ParameterizedType) {
                        // The variable's position among its class's type parameters picks the
                        // matching argument, e.g. index 0 of List<E> seen as List<String> gives
                        // String; a variable absent from that list throws NoSuchElementException.
                        val indexOf = declaration.typeParameters.indexOf(variable)
                        if (indexOf != -1) {
                            toCheck = toCheck.actualTypeArguments[indexOf]
                        } else {
                            throw NoSuchElementException()
                        }
                    } else {
                        // The context uses the declaring class raw, so there is no argument to
                        // take and the variable is kept.
                        toCheck = variable
                    }
                } else {
                    toCheck = variable
                }
                // A resolved variable may itself need resolving again
                if (toCheck !== variable) {
                    continue
                }
            } else if (toCheck is Class<*> && toCheck.isArray) {
                // The component is resolved and, only if that changes it, the array becomes a
                // GenericArrayTypeImpl.
                val componentType = toCheck.componentType
                val resolveType =
                    resolveType(contextType, contextClass, componentType, map)
                if (!equalsType(componentType, resolveType)) {
                    toCheck = com.google.gson.internal.GenericArrayTypeImpl(resolveType)
                }
                if (typeVariable != null) {
                    map[typeVariable] = toCheck
                }
                return toCheck
            } else {
                if (toCheck is GenericArrayType) {
                    val genericComponentType: Type = (toCheck as GenericArrayType).genericComponentType
                    val genericComponentType2: Type? =
                        resolveType(contextType, contextClass, genericComponentType, map)
                    if (!equalsType(genericComponentType, genericComponentType2)) {
                        toCheck = com.google.gson.internal.GenericArrayTypeImpl(genericComponentType2)
                    }
                    if (typeVariable != null) {
                        map[typeVariable] = toCheck
                    }
                    return toCheck
                }
                if (toCheck is ParameterizedType) {
                    val type3: ParameterizedType = toCheck as ParameterizedType
                    val ownerType = type3.ownerType
                    val resolveType2 = resolveType(contextType, contextClass, ownerType, map)
                    // A changed owner forces a new type even when no argument changes.
                    val ownerTypeChanged = !equalsType(resolveType2, ownerType)
                    val actualTypeArguments: Array<Type?> = type3.actualTypeArguments
                    var newActualTypeArguments: Array<Type?>? = if (ownerTypeChanged) actualTypeArguments else null
                    var i = 0
                    while (i < actualTypeArguments.size) {
                        val resolvedTypeArgument =
                            resolveType(contextType, contextClass, actualTypeArguments!![i], map)
                        if (!equalsType(
                                resolvedTypeArgument,
                                actualTypeArguments.get(i) as Type?
                            ) && newActualTypeArguments == null
                        ) {
                            // Copied once, at the first changed argument, so earlier unchanged
                            // entries carry over and later ones are written in place; if nothing
                            // changes the original type3 is returned.
                            newActualTypeArguments = actualTypeArguments.clone()
                        }
                        if (newActualTypeArguments != null) {
                            newActualTypeArguments[i] = resolvedTypeArgument
                        }
                        i++
                    }
                    var newParameterizedType: Type? = type3
                    if (newActualTypeArguments != null) {
                        val rawType = type3.rawType
                        newParameterizedType =
                            com.google.gson.internal.ParameterizedTypeImpl(resolveType2, rawType, newActualTypeArguments)
                    }
                    toCheck = newParameterizedType
                    if (typeVariable != null) {
                        map[typeVariable] = toCheck
                    }
                    return toCheck
                } else {
                    if (toCheck is WildcardType) {
                        val wildcardType: WildcardType = toCheck as WildcardType
                        val lowerBounds = wildcardType.lowerBounds
                        val upperBounds = wildcardType.upperBounds
                        // Only a single lower bound (? super X) or single upper bound (? extends
                        // X) is resolved; the identity check leaves the wildcard untouched when
                        // its bound resolves to itself.
                        if (lowerBounds.size == 1) {
                            val resolvedLowerBound = resolveType(
                                contextType, contextClass, lowerBounds[0], map
                            )
                            if (resolvedLowerBound !== lowerBounds[0]) {
                                val lowerBound: Array<out Type?>
                                lowerBound =
                                    if (resolvedLowerBound is WildcardType) resolvedLowerBound.lowerBounds else arrayOf(
                                        resolvedLowerBound
                                    )
                                toCheck = com.google.gson.internal.WildcardTypeImpl(
                                    arrayOf<Type>(Any::class.java),
                                    lowerBound
                                )
                            }
                        } else if (upperBounds.size == 1) {
                            val resolvedUpperBound = resolveType(
                                contextType, contextClass, upperBounds[0], map
                            )
                            if (resolvedUpperBound !== upperBounds[0]) {
                                val upperBound: Array<out Type?>
                                upperBound =
                                    if (resolvedUpperBound is WildcardType) resolvedUpperBound.upperBounds else arrayOf(
                                        resolvedUpperBound
                                    )
                                // For example ? extends T with T mapped to String becomes ?
                                // extends String with no lower bounds.
                                toCheck = com.google.gson.internal.WildcardTypeImpl(
                                    upperBound,
                                    EMPTY_TYPES
                                )
                            }
                        }
                    }
                }
            }
            // Reached for classes, nulls, unresolved variables and wildcards; the result is cached
            // for the first variable of the chain.
            if (typeVariable != null) {
                map.put(typeVariable, toCheck)
            }
            return toCheck
        }
    }



    /**
     * Rebuilds a type with gson's internal classes so types from different sources compare alike;
     * String[] becomes a GenericArrayTypeImpl of String, while plain classes and type variables
     * come back unchanged. Parameterized and array types are rebuilt one level only: their
     * arguments and components are passed on as they are.
     */
    @JvmStatic
    fun canonicalize(type: Type): Type {
        if (type is Class<*>) {
            val aClass = type as Class<*>
            return if (aClass.isArray) com.google.gson.internal.GenericArrayTypeImpl(canonicalize(aClass.componentType)) else type
        } else if (type is ParameterizedType) {
            val p = type as ParameterizedType
            return com.google.gson.internal.ParameterizedTypeImpl(p.getOwnerType(), p.getRawType(), p.getActualTypeArguments())
        } else if (type is GenericArrayType) {
            val g = type as GenericArrayType
            return com.google.gson.internal.GenericArrayTypeImpl(g.genericComponentType)
        } else if (type is WildcardType) {
            val w = type as WildcardType
            return com.google.gson.internal.WildcardTypeImpl(
                w.upperBounds, w.lowerBounds
            )
        } else {
            return type
        }
    }

    /**
     * Passes false to checkArgument only for primitive classes such as int.class.
     */
    @JvmStatic
    fun checkNotPrimitive(type: Type) {
        com.bumptech.glide.CommonHelpers.checkArgument(type !is Class<*> || !(type as Class<*>).isPrimitive)
    }

    /**
     * The field is cleared whether or not dismiss throws, so the next show call builds a fresh
     * dialog.
     */
    @JvmStatic
    fun dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog!!.dismiss()
                progressDialog = null
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog = null
            }
        }
    }

    /**
     * Two nulls are equal, one null is not; otherwise the types' own equals decides.
     */
    @JvmStatic
    fun equalsType(a: Type?, b: Type?): Boolean {
        return a === b || a != null && a == b
    }


    /**
     * Compares by structure rather than implementation class. Parameterized types compare owner,
     * raw type and arguments, the arguments by their own equals rather than through this method;
     * array types recurse on components; wildcards compare both bound arrays; type variables match
     * on declaration identity and name. A null a with a non-null b, or an unknown shape, gives
     * false.
     */
    @JvmStatic
    fun typeEquals(a: Type?, b: Type?): Boolean {
        return if (a === b) {
            true
        } else if (a is Class<*>) {
            a == b
        } else if (a is ParameterizedType) {
            if (b !is ParameterizedType) {
                false
            } else equalsType(a!!.ownerType, b!!.ownerType)
                    && a.rawType == b.rawType
                    && Arrays.equals(
                a.actualTypeArguments,
                b.actualTypeArguments
            )
        } else if (a is GenericArrayType) {
            if (b !is GenericArrayType) {
                false
            } else typeEquals(
                a.genericComponentType,
                b.genericComponentType
            )
        } else if (a is WildcardType) {
            if (b !is WildcardType) {
                false
            } else (Arrays.equals(
                a.upperBounds,
                b.upperBounds
            )
                    && Arrays.equals(a.lowerBounds, b.lowerBounds))
        } else if (a is TypeVariable<*>) {
            if (b !is TypeVariable<*>) {
                false
            } else (a.genericDeclaration === b.genericDeclaration && a.name == b.name)
        } else {
            false
        }
    }


    /**
     * Finds how supertype appears in the generic declarations above contextClass, e.g. List<E> for
     * ArrayList and List. Direct interfaces are checked first, recursing into one that extends the
     * wanted interface; then superclasses are walked up to Object, recursing on the first subtype
     * of supertype. With no match supertype is returned raw; when it equals contextClass,
     * contextType is returned.
     */
    @JvmStatic
    fun getGenericSupertype(contextType: Type, contextClass: Class<*>, supertype: Class<*>): Type {
        if (supertype == contextClass) {
            return contextType
        }
        if (supertype!!.isInterface) {
            val interfaceList: Array<Class<*>> = contextClass.interfaces
            var i = 0
            var c = interfaceList.size
            while (i < c) {
                if (interfaceList[i] == supertype) {
                    // genericInterfaces lines up index by index with interfaces, so the same i
                    // gives the generic form.
                    return contextClass.genericInterfaces[i]
                } else if (supertype.isAssignableFrom(interfaceList[i])) {
                    return getGenericSupertype(
                        contextClass.genericInterfaces[i],
                        interfaceList[i], supertype
                    )
                }
                i++
            }
        }
        if (!contextClass.isInterface) {
            var classIterator: Class<*> = contextClass
            while (classIterator != Any::class.java) {
                val superclass = classIterator.superclass
                if (superclass == supertype) {
                    return classIterator.getGenericSuperclass()
                } else if (supertype.isAssignableFrom(superclass)) {
                    return getGenericSupertype(
                        classIterator.getGenericSuperclass(),
                        superclass, supertype
                    )
                }
                classIterator = superclass
            }
        }
        return supertype
    }

    /**
     * Parameterized types give their raw class, wildcards the raw type of their first upper bound,
     * and type variables fall back to Object. Anything else, null included, throws
     * IllegalArgumentException naming the value and its class.
     */
    @JvmStatic
    fun getRawType(type: Type?): Class<*> {
        if (type is Class<*>) {
            // type is a normal class.
            return type
        } else if (type is ParameterizedType) {
            val parameterizedType = type as ParameterizedType
            val rawType: Type = parameterizedType.getRawType()
            com.bumptech.glide.CommonHelpers.checkArgument(rawType is Class<*>)
            return rawType as Class<*>
        } else if (type is GenericArrayType) {
            val componentType: Type = (type as GenericArrayType).getGenericComponentType()
            // A zero-length array is made only to get its class, e.g. List<String>[] yields the
            // class of List[].
            return java.lang.reflect.Array.newInstance(getRawType(componentType), 0).javaClass
        } else if (type is TypeVariable<*>) {
            // we could use the variable's bounds, but that won't work if there are multiple.
            // having a raw type that's more general than necessary is okay
            return Any::class.java
        } else if (type is WildcardType) {
            return getRawType((type as WildcardType).upperBounds[0])
        } else {
            val className = if (type == null) "null" else type.javaClass.name
            throw IllegalArgumentException(
                "Expected a Class, ParameterizedType, or "
                        + "GenericArrayType, but <" + type + "> is of type " + className
            )
        }
    }



    /**
     * Builds the dialog from a custom layout and style, fills title and description, wires the OK
     * button, shows it and then records a tracker event.
     */
    @JvmStatic
    fun showNoSimDialog(context: CallblockHistoryActivity) {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val alertDialogView = layoutInflater.inflate(R.layout.callblock_no_sim_dialog, null)
        val alertDialog =
            AlertDialog.Builder(context, R.style.SssContentDialog)
                .setView(alertDialogView)
                .create()

        val window = alertDialog.window

        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.new_style_alert_dialog_bg)
        }
        alertDialogView.findViewById<TextView>(R.id.tv_title).setText(R.string.callblock_history_reported_title)
        alertDialogView.findViewById<TextView>(R.id.tv_desc).setText(R.string.callblock_history_reported_desc)
        alertDialogView.findViewById<Button>(R.id.ok_btn).setOnClickListener(
            DialogButtonClickListener(
                null, alertDialog, 6
            )
        )
        alertDialog.show()
        val tracker: FireBaseTracker = FireBaseTracker.getInstance(context)
        tracker.trackCallblockReportDone()
    }

    /**
     * Does nothing while any dialog is held, including one left by showWaitProgress. If show
     * throws, the dialog stays in the field, so later calls do nothing until dismissProgress.
     */
    @JvmStatic
    fun showScanProgress(context: Context) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context, R.style.UpDialog)
            progressDialog!!.setMessage(context.getString(R.string.app_man_scannig))
            progressDialog!!.setIndeterminate(true)
            progressDialog!!.setCanceledOnTouchOutside(false)
            try {
                progressDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reuses whatever dialog is held, possibly the scan dialog with its style, replacing its
     * message, making it non-cancelable and showing it again.
     */
    @JvmStatic
    fun showWaitProgress(context: Context) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context)
        }

        progressDialog!!.setMessage(context.getString(R.string.wait))
        progressDialog!!.setIndeterminate(true)
        progressDialog!!.setCancelable(false)

        try {
            progressDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Classes give their binary name, e.g. [Ljava.lang.String; for String[]; other types use
     * toString.
     */
    @JvmStatic
    fun typeName(type: Type): String {
        return if (type is Class<*>) type.getName() else type.toString()
    }
}
