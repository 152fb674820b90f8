/*
 * Turns JSON text from devices into IotPackage objects and SenMLDto lists, and turns objects back
 * into JSON. One lazily built Gson instance is shared by every method here. It carries a
 * MultitypeDeserializer for IotPackage that pairs each type name from IotPackageType with a class.
 * Only DATA goes through a DTO-to-package conversion step.
 */
package com.talnemex.iot.interfaces.device.packages

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.talnemex.iot.interfaces.device.packages.hub.HelloHubPackage
import com.talnemex.iot.interfaces.device.packages.hub.InfoHubPackage
import com.talnemex.iot.interfaces.senml.SenMLDto
import com.talnemex.libcommonutils.json.MultitypeDeserializer
import java.lang.reflect.Type

object IotPackageHelper {
    /**
     * Built on first access and then reused by every parse and toJson call.
     */
    val GSON: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(
                IotPackage::class.java,
                MultitypeDeserializer.build<IotPackage>("t") {
                    // DATA is first read as SenMLDataPackageDto and then turned into
                    // SenMLDataPackage by fromDto.
                    registerInternal<SenMLDataPackage.SenMLDataPackageDto, SenMLDataPackage>(
                        IotPackageType.DATA.typename,
                        SenMLDataPackage.SenMLDataPackageDto::class.java
                    ) { SenMLDataPackage.fromDto(it) }
                    registerInternal<HelloHubPackage>(IotPackageType.HELLO.typename, HelloHubPackage::class.java)
                    registerInternal<InfoHubPackage>(IotPackageType.INFO.typename, InfoHubPackage::class.java)
                }
            ).create()
    }

    /**
     * Gives null instead of throwing when the text is malformed JSON. Exceptions of other types
     * still reach the caller.
     */
    fun createHubPackageFromString(packageStr: String): IotPackage? {
        return try {
            GSON.fromJson(packageStr, IotPackage::class.java)
        } catch (e: JsonSyntaxException) {
            Log.e(
                IotPackageHelper::class.java.simpleName,
                e.localizedMessage
            )
            null
        }
    }

    /**
     * TypeToken keeps the SenMLDto element type of the list, which erasure would otherwise lose.
     */
    private val senmlDtoListType: Type = object: TypeToken<List<SenMLDto>>() {}.type

    /**
     * Десериализует массив в виде json-строки с объектами типа [SenMLDto]
     * */
    fun toListSenMLDto(jsonString: String): List<SenMLDto> {
        // Unlike createHubPackageFromString, this catches nothing, so a JsonSyntaxException
        // reaches the caller.
        return GSON.fromJson(jsonString, senmlDtoListType)
    }

    fun toJson(obj:Any):String{
        return GSON.toJson(obj)
    }
}
