/*
 * Loads the user's brands and the active brand through interactors that are built with a brand
 * repository taken from the service locator, and exposes both as LiveData. getMyBrands fills
 * myBrands and reports its progress through loadOperationResult. The lookup helpers search that
 * stored list, so they return null until a load has succeeded.
 */
package com.dalrarel.common.ui.features.brands

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.brand.GetActiveBrandInteract
import com.dalrarel.common.domain.interactor.brand.GetMyBrandsInteract
import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.persistence.api.brand.IBrandRepo
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BrandsViewModel : ViewModel() {
    val loadOperationResult: MutableLiveData<LoadOperationResultEnum> by lazy { MutableLiveData<LoadOperationResultEnum>() }
    private val _myBrands: MutableLiveData<List<Brand>> by lazy { MutableLiveData<List<Brand>>() }
    val myBrands: LiveData<List<Brand>> = _myBrands

    private val _activeBrand: MutableLiveData<Brand> by lazy { MutableLiveData<Brand>() }
    val activeBrand: LiveData<Brand> = _activeBrand

    /**
     * Returns the prefix of the first brand whose brandName matches, or null if no list is loaded
     * or nothing matches.
     */
    fun getPrefixByBrandName(name: String): String? {
        return _myBrands.value?.find { it.brandName == name }?.prefix
    }

    fun getBrandByPrefix(prefix: String): Brand? {
        return _myBrands.value?.find { it.prefix == prefix }
    }

    fun getMyBrands(): Job = viewModelScope.launch {
        // LOADING is posted before the interactor runs, so observers can show progress.
        loadOperationResult.postValue(LoadOperationResultEnum.LOADING)
        GetMyBrandsInteract.getInstance(ServiceLocator.get<IBrandRepo>(IBrandRepo::class.toString())).execute(
            { brands ->
                _myBrands.value = brands
                // A list with items reports SUCCESS_DATA, and an empty list reports SUCCESS_EMPTY.
                loadOperationResult.postValue(
                    if (brands.isNotEmpty()) LoadOperationResultEnum.SUCCESS_DATA
                    else LoadOperationResultEnum.SUCCESS_EMPTY
                )
            },
            { loadOperationResult.postValue(LoadOperationResultEnum.ERROR) })
    }

    fun getActiveBrand(): Job = viewModelScope.launch {
        // On failure, activeBrand becomes null, so observers see no brand rather than the previous
        // one.
        GetActiveBrandInteract.getInstance(ServiceLocator.get<IBrandRepo>(IBrandRepo::class.toString())).execute(
            { activeBrand -> _activeBrand.value = activeBrand }
        )
        { _activeBrand.value = null }
    }
}
