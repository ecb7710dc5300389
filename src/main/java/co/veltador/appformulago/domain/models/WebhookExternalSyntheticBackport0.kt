package co.veltador.appformulago.domain.models
